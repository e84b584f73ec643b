/*
 * Lists users by first and last name for AdminUsersActivity and sends a tapped row's position to
 * its gotoUserProfileUnban. Apart from the fixed host type and the method it calls, it works like
 * AdminUsersAllAdapter: the activity sets the list and reads rows back by position.
 */
package com.belnovo.omw.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovo.omw.R;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.admin.AdminUsersActivity;

import java.util.ArrayList;

public class AdminUsersBannedAdapter<T> extends RecyclerView.Adapter<AdminUsersBannedAdapter.ViewHolder> {

    private AdminUsersActivity    mContext;
    private ArrayList<UserModel>  mData;

    /**
     * Swaps the list reference only; the host must notify the adapter to refresh.
     */
    public void setData(ArrayList<UserModel> data) {

        mData = data;
    }

    public ArrayList<UserModel> getData() {
        return mData;
    }

    /**
     * Null before any list is set; a bad position throws from ArrayList.get.
     */
    public UserModel getDataItem(int position) {

        if(mData != null)
            return mData.get(position);

        return null;
    }

    public AdminUsersBannedAdapter(AdminUsersActivity context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_admin_user, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        UserModel userModel = mData.get(position);
        // Joined with a single space, as in AdminUsersAllAdapter.
        holder.txt_name.setText(userModel.getFirstName() + " " + userModel.getLastName());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The host type is fixed, so every tap reaches the activity without a type check.
                mContext.gotoUserProfileUnban(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        // No list means no rows.
        if(mData == null)
            return 0;

        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_name;
        private final View rootView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView       = rootView;
            this.txt_name       = (TextView) this.rootView.findViewById(R.id.txt_name);
        }
    }
}
