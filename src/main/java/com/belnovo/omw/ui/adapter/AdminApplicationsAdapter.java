/*
 * Shows a RecyclerView list of applicants by owner name for the admin applications screen. Tapping
 * a row passes its position back to AdminApplicationsActivity.gotoDetaile. The activity supplies
 * the list through setData and reads rows back with getData or getDataItem, so adapter and
 * activity share one list object.
 */
package com.belnovo.omw.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovo.omw.R;
import com.belnovo.omw.model.ApplicantModel;
import com.belnovo.omw.ui.activity.admin.AdminApplicationsActivity;

import java.util.ArrayList;

public class AdminApplicationsAdapter<T> extends RecyclerView.Adapter<AdminApplicationsAdapter.ViewHolder> {

    private AdminApplicationsActivity    mContext;
    private ArrayList<ApplicantModel>    mData;

    /**
     * Only swaps the reference. The caller must notify the adapter for the list to redraw.
     */
    public void setData(ArrayList<ApplicantModel> data) {

        mData = data;
    }

    public ArrayList<ApplicantModel> getData() {
        return mData;
    }

    /**
     * Returns null while no list is set. With a list, an out-of-range position throws from
     * ArrayList.get.
     */
    public ApplicantModel getDataItem(int position) {

        if(mData != null)
            return mData.get(position);

        return null;
    }

    public AdminApplicationsAdapter(AdminApplicationsActivity context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_admin_user, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        ApplicantModel applicationModel = mData.get(position);
        holder.txt_name.setText(applicationModel.getOwner().getName());

        // The listener captures the position at bind time and is replaced each time the recycled
        // holder is bound again.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mContext.gotoDetaile(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so the RecyclerView shows nothing before setData.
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
