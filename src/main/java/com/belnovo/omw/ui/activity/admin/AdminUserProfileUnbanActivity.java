/*
 * Shows a banned user's name, avatar and username and lets an admin lift the ban. The user comes
 * in through the static user field, which AdminUsersActivity sets before starting this screen, and
 * onCreate reads it directly. onBan clears the flag through UserModel.resetBanned and closes the
 * screen when that call returns.
 */
package com.belnovo.omw.ui.activity.admin;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;
import com.belnovo.omw.listener.ExceptionListener;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.utility.CustomeTextView;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.belnovo.omw.utility.MyImageLoader;
import com.github.siyamed.shapeimageview.RoundedImageView;

/**
 * Admin user profile unban activity class
 */
public class AdminUserProfileUnbanActivity extends BaseActivity {

    //singleton object for class
    public static AdminUserProfileUnbanActivity instance;
    /**
     * Must be set before the activity starts, because onCreate dereferences it without a null
     * check.
     */
    public static UserModel user;

    //binding with xml components
    @BindView(R.id.lbl_title)
    CustomeTextView lbl_title;

    @BindView(R.id.img_profile)
    RoundedImageView img_profile;

    @BindView(R.id.txt_name)
    TextView txt_name;

    @BindView(R.id.txt_location)
    TextView txt_pass;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_user_profile_unban);

        //binding component
        ButterKnife.bind(this);
        // Stored so that the asynchronous callback in onBan can show errors against this activity.
        instance = this;

        //init controls
        lbl_title.setText(user.getName());
        // Avatar loading is skipped when no URL is stored, which leaves the layout's default image
        // in place.
        if (user.getAvatarUrl() != null) {
            MyImageLoader.showAvatar(img_profile, user.getAvatarUrl(), 3, null);
        }
        txt_name.setText(user.getUsername());
        txt_pass.setText(R.string.admin_password_hidden);        // passwords are never shown
    }


    /**
     * Lift the ban from the user on button click event handler
     */
    @OnClick(R.id.btn_ban)
    public void onBan() {
        // Without a network connection, the tap does nothing and the screen stays open.
        if (!DeviceUtil.isNetworkAvailable(this)) {
            return;
        }

        // The local model is marked unbanned before the server call, and it is not reverted if
        // that call reports an error.
        user.setIsBanned(false);
        dlg_progress.show();
        UserModel.resetBanned(user, false, new ExceptionListener() {
            @Override
            public void done(String error) {
                dlg_progress.dismiss();
                if (error != null) {
                    MessageUtil.showError(AdminUserProfileUnbanActivity.instance, error);
                }
                // Closes the screen whether or not an error was reported. AdminUsersActivity then
                // reloads its active list in onResume.
                onBack();
            }
        });
    }


    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }
}
