/*
 * Shows a user's profile to an admin and lets the admin ban that user. The static user field must
 * be set before the activity starts, because onCreate reads it at once to fill in the title, the
 * avatar, the username and a fixed password label. Ban checks the network, marks the model banned
 * and saves that through UserModel.resetBanned. On success it sends the user a logout notification
 * and closes the screen; on failure it shows the error.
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
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.utility.CustomeTextView;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.belnovo.omw.utility.MyImageLoader;
import com.github.siyamed.shapeimageview.RoundedImageView;

public class AdminUserProfileBanActivity extends BaseActivity {

    public static AdminUserProfileBanActivity instance;
    /**
     * Read without a null check in onCreate and onBan, so a caller must assign it before
     * launching.
     */
    public static UserModel user;

    @BindView(R.id.lbl_title)
    CustomeTextView lbl_title;

    @BindView(R.id.img_profile)
    RoundedImageView img_profile;

    @BindView(R.id.txt_name)
    TextView txt_name;

    /**
     * The field named txt_pass is bound to the txt_location view.
     */
    @BindView(R.id.txt_location)
    TextView txt_pass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_user_profile_ban);
        ButterKnife.bind(this);
        instance = this;

        lbl_title.setText(user.getName());
        // The image loader is skipped when there is no avatar URL, leaving whatever image the
        // layout defines.
        if (user.getAvatarUrl() != null) {
            MyImageLoader.showAvatar(img_profile, user.getAvatarUrl(), 3, null);
        }
        txt_name.setText(user.getUsername());
        txt_pass.setText(R.string.admin_password_hidden);        // passwords are never shown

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

    @OnClick(R.id.btn_ban)
    public void onBan() {
        if (!DeviceUtil.isNetworkAvailable(this))
            return;
        user.setIsBanned(true);
        dlg_progress.show();
        UserModel.resetBanned(user, true, new ExceptionListener() {
            @Override
            public void done(String e) {
                dlg_progress.dismiss();
                if (e != null) {
                    MessageUtil.showError(instance, e);
                } else {
                    // The logout notification is sent only after the ban has been saved without
                    // error.
                    AppGlobals.sendNotificationToLogout(user);
                    onBack();
                }
            }
        });
    }
}
