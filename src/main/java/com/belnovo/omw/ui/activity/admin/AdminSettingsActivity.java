/*
 * Admin settings screen with back, edit-profile and logout actions. Logout checks the network and
 * shows the progress dialog before calling the server. On success it clears the stored automatic
 * sign-in flag and credentials, closes this screen and starts LoginActivity as the root of a new
 * task. On failure it shows the error in a toast.
 */
package com.belnovo.omw.ui.activity.admin;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.listener.ExceptionListener;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.ui.activity.LoginActivity;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;

public class AdminSettingsActivity extends BaseActivity {

    /**
     * Used as the Context inside the logout callback.
     */
    public static AdminSettingsActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_settings);
        ButterKnife.bind(this);
        instance = this;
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

    @OnClick(R.id.btn_edit_profile)
    public void onEdit() {
        // Opens the edit-profile screen on top of this one, so back returns here.
        Intent intent = new Intent(this, AdminEditProfileActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @OnClick(R.id.btn_logout)
    public void onLogout() {
        if (!DeviceUtil.isNetworkAvailable(this))
            return;
        dlg_progress.show();
        UserModel.Logout(new ExceptionListener() {
            @Override
            public void done(String e) {
                dlg_progress.hide();
                if (e == null) {
                    // Stored login data is wiped only after a successful logout call, so a failed
                    // logout leaves automatic sign-in as it was.
                    AppPreference.setBool("SIGN_IN_AUTO", false);
                    AppPreference.setStr("SIGN_IN_USERNAME", "");
                    AppPreference.setStr("SIGN_IN_PASSWORD", "");
                    Intent intent = new Intent(instance, LoginActivity.class);
                    finish();
                    overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
                    // NEW_TASK with CLEAR_TASK removes every activity of the task, including any
                    // other admin screens, so back from the login screen cannot return to them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    MessageUtil.showToast(instance, e, true);
                }
            }
        });
    }
}
