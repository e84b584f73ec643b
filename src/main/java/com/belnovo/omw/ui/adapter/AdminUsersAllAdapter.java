/*
 * Lists users by full name for admin screens, reusing the list_item_admin_user row. Any
 * BaseActivity can host the adapter, but a row tap acts only when the host is AdminUsersActivity,
 * which receives the position through gotoUserProfileBan. Under any other host, rows ignore taps.
 */
package com.belnovo.omw.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovo.omw.R;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.ui.activity.admin.AdminUsersActivity;

import java.util.ArrayList;

public class AdminUsersAllAdapter<T> extends RecyclerView.Adapter<AdminUsersAllAdapter.ViewHolder> {

    /**
     * Typed as BaseActivity rather than a specific screen; the instanceof check in
     * onBindViewHolder decides whether taps do anything.
     */
    private BaseActivity    mContext;
    private ArrayList<UserModel>    mData;

    public void setData(ArrayList<UserModel> data) {

        // Only the reference changes; call a notify method so the RecyclerView redraws.
        mData = data;
    }

    public ArrayList<UserModel> getData() {
        return mData;
    }

    /**
     * Returns null before setData; an out-of-range position with a list throws.
     */
    public UserModel getDataItem(int position) {

        if(mData != null)
            return mData.get(position);

        return null;
    }

    public AdminUsersAllAdapter(BaseActivity context) {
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
        // First and last name are joined by one space, so "Ann" and "Lee" give "Ann Lee". A null
        // part shows as the text null.
        holder.txt_name.setText(userModel.getFirstName() + " " + userModel.getLastName());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mContext instanceof AdminUsersActivity) {

                    AdminUsersActivity activity = (AdminUsersActivity) mContext;
                    activity.gotoUserProfileBan(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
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
