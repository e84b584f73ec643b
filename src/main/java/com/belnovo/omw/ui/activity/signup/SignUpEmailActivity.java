/*
 * Collects the sign-up email, pre-filled from the saved value so it survives moving back and forth
 * between steps. On Next it checks the email and saves the trimmed text before moving to the
 * password step. Back and Next both finish this screen after starting the next one, so it never
 * stays underneath; Back returns to LoginActivity.
 */
package com.belnovo.omw.ui.activity.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.ui.activity.LoginActivity;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.MessageUtil;

/**
 * First step of sign-up: the email is checked as on sign-in and is kept in AppPreference under
 * "SIGN_UP_USERNAME" for the next steps.
 */
public class SignUpEmailActivity extends BaseActivity {

    /**
     * Set in onCreate; the keyboard and error helpers use it as their context.
     */
    public static SignUpEmailActivity instance = null;

    @BindView(R.id.txt_email)       EditText    txt_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_email);
        ButterKnife.bind(SignUpEmailActivity.this);

        instance = SignUpEmailActivity.this;

        // Empty when no email has been saved yet.
        txt_email.setText(AppPreference.getStr("SIGN_UP_USERNAME", ""));
    }

    @Override
    protected void onPause() {
        // Hidden before pausing so the keyboard does not stay up over the next screen.
        CommonUtil.hideKeyboard(instance, txt_email);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {

        CommonUtil.hideKeyboard(instance, txt_email);

        Intent intent = new Intent(SignUpEmailActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    @OnClick(R.id.btn_next)
    public void onNext() {

        CommonUtil.hideKeyboard(instance, txt_email);

        // On failure isValid has already shown its message.
        if(!isValid()) {
            return;
        }

        // isValid checks the untrimmed text, so any space, leading or trailing, fails there;
        // trimming here can only remove whitespace other than plain spaces, such as a trailing
        // newline.
        AppPreference.setStr("SIGN_UP_USERNAME", txt_email.getText().toString().trim());
        Intent intent = new Intent(SignUpEmailActivity.this, SignUpPasswordActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    private boolean isValid() {
        String email = txt_email.getText().toString();
        if (TextUtils.isEmpty(email)) {
            MessageUtil.showError(instance, R.string.please_enter_email);
            return false;
        }
        if (email.contains(" ")) {
            MessageUtil.showError(instance, R.string.blank_space_is_not_allowed);
            return false;
        }
        if (!CommonUtil.isValidEmail(email)) {
            MessageUtil.showError(instance, R.string.invalid_email_format);
            return false;
        }
        return true;
    }
}
