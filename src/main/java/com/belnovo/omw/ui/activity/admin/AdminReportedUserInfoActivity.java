/*
 * Shows one report about a user and lets an admin ban the reported user or delete the report. The
 * screen shows the reported user's name, the report message and the writer's name. The Report
 * arrives through the static report field, which a caller must set before starting the activity;
 * onResume reads it each time and closes the screen if it is null. Ban and delete each check the
 * network, show the shared progress dialog and run a background call, then close the screen on
 * success or show the error.
 */
package com.belnovo.omw.ui.activity.admin;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.R;
import com.belnovo.omw.listener.ExceptionListener;
import com.belnovo.omw.model.ParseErrorHandler;
import com.belnovo.omw.model.Report;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.utility.CustomeTextView;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.parse.DeleteCallback;
import com.parse.ParseException;

public class AdminReportedUserInfoActivity extends BaseActivity {

    /**
     * Set by the reported-users list before launch; read in onResume, init, onBan and onDelete.
     */
    public static Report report;
    /**
     * Holds the latest created instance so the async callbacks can pass it as the context for
     * error messages.
     */
    public static AdminReportedUserInfoActivity instance;

    @BindView(R.id.lbl_title)
    CustomeTextView lbl_title;

    @BindView(R.id.txt_message)
    TextView txt_message;

    @BindView(R.id.lbl_writer_name)
    TextView lbl_writer_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_reported_user_info);
        ButterKnife.bind(this);
        instance = this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a missing report closes the screen instead of letting init
        // dereference null.
        if (report == null) {
            onBack();
        } else {
            init();
        }
    }

    private void init() {
        lbl_title.setText(report.getReportedUser().getName());
        txt_message.setText(report.getMessage());
        lbl_writer_name.setText(report.getOwner().getName());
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

    @OnClick(R.id.ban_user)
    public void onBan() {
        if (!DeviceUtil.isNetworkAvailable(this))
            return;
        // Relies on report being non-null, which onResume ensured before the button could be used.
        final UserModel user = report.getReportedUser();
        // The local model is flagged before the server call, and resetBanned then receives the
        // same user object with true.
        user.setIsBanned(true);
        dlg_progress.show();
        UserModel.resetBanned(user, true, new ExceptionListener() {
            @Override
            public void done(String e) {
                dlg_progress.dismiss();
                if (e != null) {
                    MessageUtil.showError(instance, e);
                } else {
                    // The banned user is sent a logout notification only after the ban succeeds,
                    // and then the screen closes.
                    AppGlobals.sendNotificationToLogout(user);
                    onBack();
                }
            }
        });
    }

    @OnClick (R.id.delete)
    public void onDelete() {
        if (!DeviceUtil.isNetworkAvailable(this))
            return;

        dlg_progress.show();
        // Deletes only the report object; the reported user is not touched here. On failure the
        // error is shown and the screen stays open.
        report.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(ParseException e) {
                dlg_progress.dismiss();
                if (e != null) {
                    MessageUtil.showError(instance, ParseErrorHandler.handle(e));
                    return;
                }
                onBack();
            }
        });
    }
}
