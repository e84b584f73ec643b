/*
 * Lists applicants fetched from the "Applicant" class, with their owner included, each time the
 * screen resumes. A tapped row's applicant is handed to AdminApplicationInfoActivity through that
 * class's static field. The applicants list is given to the adapter once in onCreate; each fetch
 * clears and refills that same list and then notifies the adapter.
 */
package com.belnovo.omw.ui.activity.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;
import com.belnovo.omw.model.ApplicantModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.ui.adapter.AdminApplicationsAdapter;
import com.belnovo.omw.utility.DeviceUtil;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Admin list of applicants (proof registrations); a row opens AdminApplicationInfoActivity to
 * accept or decline it.
 */
public class AdminApplicationsActivity extends BaseActivity {

    /**
     * Set in onCreate to the most recently created screen.
     */
    public static AdminApplicationsActivity instance;

    @BindView(R.id.listView)
    RecyclerView listView;

    private AdminApplicationsAdapter mAdapter;
    /**
     * The adapter receives this list once; getApplicants refills it in place instead of replacing
     * it.
     */
    private ArrayList<ApplicantModel> applicants = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_applications);
        ButterKnife.bind(this);
        instance = this;

        mAdapter = new AdminApplicationsAdapter(this);
        mAdapter.setData(applicants);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setHasFixedSize(true);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so an accept or decline shows when the detail screen closes.
        getApplicants();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    /**
     * Opens the detail screen for the applicant in the selected row.
     * @param position position of selected row
     */
    public void gotoDetaile(int position) {
        // A null item ends the tap without opening any screen.
        ApplicantModel applicant = mAdapter.getDataItem(position);
        if (applicant == null)
            return;
        // The detail screen reads the applicant from this static field, so the field is set before
        // that screen starts.
        AdminApplicationInfoActivity.applicantModel = applicant;
        startActivity(new Intent(this, AdminApplicationInfoActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    private void getApplicants() {
        // Offline, no fetch runs and the list keeps what it already showed.
        if (!DeviceUtil.isNetworkAvailable(this))
            return;

        dlg_progress.show();
        ParseQuery<ApplicantModel> query = new ParseQuery<ApplicantModel>("Applicant");
        // include loads each applicant's owner along with it, so the getOwner check below needs no
        // second query.
        query.include(ApplicantModel.FIELD_OWNER);
        // One query returns at most 2000 applicants.
        query.setLimit(2000);
        query.findInBackground(new FindCallback<ApplicantModel>() {
            @Override
            public void done(List<ApplicantModel> objects, ParseException e) {
                // On a failed query objects is null and the list is left as it was; the progress
                // dialog is dismissed either way.
                if (objects != null) {
                    applicants.clear();
                    // Rows show the owner's name, so applicants without an owner are left out.
                    for (int i = 0; i < objects.size(); i++) {
                        if (objects.get(i).getOwner() != null) {
                            applicants.add(objects.get(i));
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                dlg_progress.dismiss();
            }
        });
    }
}
