/*
 * Lists reports for the admin reported-users screen, one row per report, showing the reported
 * user's name in the shared list_item_admin_user layout. The activity fills the adapter through
 * setData. A row tap passes the row's position to AdminReportedUsersActivity.gotoUserProfile,
 * which can look the report up with getDataItem.
 */
package com.belnovo.omw.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovo.omw.R;
import com.belnovo.omw.model.Report;
import com.belnovo.omw.ui.activity.admin.AdminReportedUsersActivity;

import java.util.ArrayList;

public class AdminReportedUsersAdapter<T> extends RecyclerView.Adapter<AdminReportedUsersAdapter.ViewHolder> {

    private AdminReportedUsersActivity mContext;
    private ArrayList<Report>          mData;

    /**
     * Replaces the reference only; notify the adapter afterwards so the rows redraw.
     */
    public void setData(ArrayList<Report> data) {

        mData = data;
    }

    /**
     * Returns null while no list is set; a bad position with a list throws from ArrayList.get.
     */
    public Report getDataItem(int position) {

        if(mData != null)
            return mData.get(position);

        return null;
    }

    public AdminReportedUsersAdapter(AdminReportedUsersActivity context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.list_item_admin_user, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Report reportObj   = mData.get(position);
        // The name shown is the reported user's, not that of the user who filed the report.
        holder.txt_name.setText(reportObj.getReportedUser().getName());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mContext.gotoUserProfile(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        // A missing list counts as zero rows.
        if(mData == null)
            return 0;

        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        public TextView    txt_name;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.txt_name = (TextView) this.rootView.findViewById(R.id.txt_name);
        }
    }
}
