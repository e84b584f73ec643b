/*
 * Lists reports whose owner and reported user are both present, and lets the admin filter them by
 * reported user name and open one in detail. onResume clears the search box and reloads every
 * object of the Parse "Report" class into the reports list, which backs the adapter. The
 * keyboard's search action swaps the adapter to a filtered copy, and emptying the search box swaps
 * it back to the full list. When the adapter calls gotoUserProfile for a row, the chosen Report is
 * handed to AdminReportedUserInfoActivity through that class's static field.
 */
package com.belnovo.omw.ui.activity.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;
import com.belnovo.omw.listener.TextChangeListener;
import com.belnovo.omw.model.ParseErrorHandler;
import com.belnovo.omw.model.Report;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.ui.adapter.AdminReportedUsersAdapter;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class AdminReportedUsersActivity extends BaseActivity {

    /**
     * Used as the Context inside the editor listener and the query callback.
     */
    public static AdminReportedUsersActivity instance;

    @BindView(R.id.listView)
    RecyclerView listView;

    @BindView(R.id.txt_search)
    EditText txt_search;

    private AdminReportedUsersAdapter mAllAdapter;
    /**
     * Full list of loaded reports; it is never replaced, only cleared and refilled, so the adapter
     * can keep sharing it.
     */
    private ArrayList<Report> reports;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_reported_users);
        ButterKnife.bind(this);
        instance = this;

        reports = new ArrayList<>();

        mAllAdapter = new AdminReportedUsersAdapter(this);
        mAllAdapter.setData(reports);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.setAdapter(mAllAdapter);

        // Filtering runs only on the search action, not on each keystroke.
        txt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    CommonUtil.hideKeyboard(instance, txt_search);
                    getDataForeSearch(txt_search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        txt_search.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChange(CharSequence s) {
                // Only an empty or whitespace-only box restores the full list; a changed keyword
                // keeps the previous filtered result until search is pressed again.
                if (txt_search.getText().toString().trim().isEmpty()) {
                    mAllAdapter.setData(reports);
                    mAllAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The search text is reset on every return, so the freshly loaded list below is shown
        // unfiltered.
        txt_search.setText("");
        getReports();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        // The keyboard is hidden before finishing so it does not stay open over the previous
        // screen.
        CommonUtil.hideKeyboard(this, txt_search);
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    public void gotoUserProfile(int position)
    {
        // When the adapter returns no item for the position, nothing opens.
        Report report = mAllAdapter.getDataItem(position);
        if(report==null)
            return;
        // The detail screen reads this static field in onResume, so it must be set before
        // startActivity.
        AdminReportedUserInfoActivity.report = report;
        Intent intent = new Intent(this, AdminReportedUserInfoActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    public void getReports()
    {
        // Without a network nothing is requested and the list keeps its previous contents.
        if(!DeviceUtil.isNetworkAvailable(this))
            return;

        dlg_progress.show();
        // include on both pointer fields fetches the owner and reported user with each report, so
        // the adapter and the search can read their names without further queries.
        ParseQuery<Report> query = new ParseQuery<Report>("Report");
        query.include(Report.FIELD_REPORTED_USER);
        query.include(Report.FIELD_OWNER);
        query.findInBackground(new FindCallback<Report>() {
            @Override
            public void done(List<Report> objects, ParseException e) {
                // The check is on objects, not e: a failed query leaves the list as it was, and
                // the error is shown after the dialog closes.
                if (objects != null) {
                    reports.clear();
                    for (int i = 0; i < objects.size(); i++) {
                        // Reports missing an owner or a reported user are dropped; for example, 5
                        // results with one missing owner give 4 rows. This filter lets
                        // getDataForeSearch call getReportedUser().getName() without checking the
                        // user for null.
                        if (objects.get(i).getOwner() != null && objects.get(i).getReportedUser() != null) {
                            reports.add(objects.get(i));
                        }
                    }
                    mAllAdapter.setData(reports);
                    mAllAdapter.notifyDataSetChanged();
                }
                dlg_progress.dismiss();
                if (e != null)
                    MessageUtil.showError(instance, ParseErrorHandler.handle(e));
            }
        });

    }

    private void getDataForeSearch(String keyword)
    {
        // Matching is a case-insensitive substring test: the keyword "ANN" becomes "ann" and
        // matches a reported user named "Joanna".
        keyword = keyword.toLowerCase();
        if(keyword!=null && !keyword.isEmpty())
        {
            // A fresh list is built each time so reports stays untouched and clearing the search
            // can restore it.
            ArrayList<Report> mAllRecords = new ArrayList<>();
            mAllRecords.clear();
            for (int i = 0; i < reports.size(); i++) {
                String user_name = reports.get(i).getReportedUser().getName().toLowerCase();
                if (user_name.contains(keyword)) {
                    mAllRecords.add(reports.get(i));
                }
            }
            mAllAdapter.setData(mAllRecords);
            mAllAdapter.notifyDataSetChanged();
            if(mAllRecords.size()==0)
                MessageUtil.showError(this, R.string.there_is_no_users_to_show_for_search_keyword);
        }
        // Runs even for an empty keyword, which leaves the adapter data unchanged.
        listView.scrollToPosition(0);
    }

}
