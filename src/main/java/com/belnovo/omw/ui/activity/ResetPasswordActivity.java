/*
 * Lets a user request a password-reset e-mail for the address typed into txt_email. onSubmit
 * validates the text, then doForgotPwd looks the address up with UserModel.GetUserFromEmail and,
 * only for an account whose user type equals UserModel.TYPE_USER, calls
 * UserModel.RequestPasswordReset. The progress dialog from BaseActivity is shown before the lookup
 * and hidden in each branch that ends the request. Success shows a confirmation dialog that closes
 * the screen; a failed lookup or another user type shows a not-registered dialog offering sign-up.
 */
package com.belnovo.omw.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.listener.ExceptionListener;
import com.belnovo.omw.listener.UserListener;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.signup.SignUpEmailActivity;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.parse.ParseUser;

public class ResetPasswordActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate through ResetPasswordActivity_ViewBinding, and null
     * before that call.
     */
    @BindView(R.id.txt_email) EditText txt_email;

    /**
     * Self reference used as the Context inside anonymous callbacks and listeners, where this
     * would mean the inner object.
     */
    private ResetPasswordActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // bind must follow setContentView, since the binding looks up txt_email, btn_back and
        // btn_submit among the window's views.
        ButterKnife.bind(this);

        instance = this;
    }

    /**
     * Routes the hardware back key through onBack so it also hides the keyboard and plays the same
     * exit animation.
     */
    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack(){
        CommonUtil.hideKeyboard(instance, txt_email);
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    @OnClick(R.id.btn_submit)
    public void onSubmit(){
        CommonUtil.hideKeyboard(instance, txt_email);
        String email = txt_email.getText().toString().trim();
        // When the address passes both checks but no network is available, no branch runs and the
        // method returns without a message.
        if (email == null || email.isEmpty()) {
            MessageUtil.showError(instance, R.string.please_enter_email);
        } else if (!CommonUtil.isValidEmail(email)) {
            MessageUtil.showError(instance, R.string.email_address_is_invalid);
        } else if (DeviceUtil.isNetworkAvailable(this)) {
            // doForgotPwd looks this one e-mail up on the server; no user list is fetched.
            doForgotPwd();
        }
    }

    private void doForgotPwd(){
        // Reads and trims the field again instead of taking a parameter; this final copy is what
        // both server calls receive.
        final String strEmail = txt_email.getText().toString().trim();

        // Shown before the lookup; each branch that finishes the request hides it before showing
        // its result.
        dlg_progress.show();

        UserModel.GetUserFromEmail(strEmail, new UserListener() {
            @Override
            public void done(ParseUser user, String errorMessage) {
                // Only app users reset a password here, not admins.
                if (errorMessage == null && user.getInt(UserModel.FIELD_USER_TYPE) == UserModel.TYPE_USER) {
                    // The reset is requested only after the lookup succeeds, so an address with no
                    // matching account never reaches RequestPasswordReset.
                    UserModel.RequestPasswordReset(strEmail, new ExceptionListener() {
                        @Override
                        public void done(String errorMessage) {
                            dlg_progress.hide();
                            if (errorMessage == null) { // success
                                final Dialog dialog = new Dialog(instance);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_layout);
                                dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

                                TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
                                TextView txt_message = (TextView) dialog.findViewById(R.id.txt_message);
                                TextView btn_left = (TextView) dialog.findViewById(R.id.btn_left);
                                TextView btn_right = (TextView) dialog.findViewById(R.id.btn_right);

                                txt_title.setText(R.string.success);
                                txt_message.setText(R.string.we_ve_sent_password_reset_link);
                                btn_left.setVisibility(View.GONE);
                                btn_right.setText(R.string.okay);

                                btn_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                        // Dismissing also finishes the activity with the same exit
                                        // animation as onBack.
                                        finish();
                                        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
                                    }
                                });
                                dialog.show();
                            } else {
                                // A failed reset request shows the returned message text rather
                                // than the not-registered dialog.
                                MessageUtil.showError(instance, errorMessage);
                            }
                        }
                    });
                } else {
                    // Reached both on a lookup error and for an account of another user type, so
                    // either case is shown as not registered.
                    dlg_progress.hide();
                    showErrorNotRegistered();
                }
            }
        });
    }

    private void showErrorNotRegistered() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txt_message = (TextView) dialog.findViewById(R.id.txt_message);
        TextView btn_left = (TextView) dialog.findViewById(R.id.btn_left);
        TextView btn_right = (TextView) dialog.findViewById(R.id.btn_right);

        txt_title.setText(R.string.error);
        // The title text is set but then hidden, so only the message and the two buttons are
        // visible.
        txt_title.setVisibility(View.GONE);
        txt_message.setText(R.string.email_entered_is_not_registered);

        btn_left.setText(R.string.sign_up);
        btn_right.setText(R.string.not_now);

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the global user model and sets the stored sign-up username and password
                // to empty strings, then replaces this screen with SignUpEmailActivity.
                AppGlobals.mUserModel = null;

                AppPreference.setStr("SIGN_UP_USERNAME", "");
                AppPreference.setStr("SIGN_UP_PASSWORD", "");

                Intent intent = new Intent(instance, SignUpEmailActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);

                dialog.dismiss();
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
