/*
 * Runs the password step of sign-up: the user types a password, four indicator images show which
 * rules it meets, Next stores it and opens the info screen, and Back returns to the email screen.
 * The draft is kept in AppPreference under SIGN_UP_PASSWORD, so reopening the screen restores it.
 * Any edit that differs from the restored value blanks SIGN_UP_CONFIRM_PASSWORD. isValid both
 * repaints the indicators and decides whether Next may proceed; it runs on create, on each text
 * change and on Next.
 */
package com.belnovo.omw.ui.activity.signup;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.listener.TextChangeListener;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.MessageUtil;

public class SignUpPasswordActivity extends BaseActivity {

    /**
     * Points at the latest created screen, until it is destroyed; hideKeyboard and showError are
     * passed this rather than the local this.
     */
    public static SignUpPasswordActivity instance = null;

    @BindView(R.id.txt_pass)        EditText    txt_pass;
    @BindView(R.id.img_least)       ImageView   img_least;
    @BindView(R.id.img_upper_letter)ImageView   img_upper_letter;
    @BindView(R.id.img_lower_letter)ImageView   img_lower_letter;
    @BindView(R.id.img_number)      ImageView   img_number;

    /**
     * Value read from preferences in onCreate. onNext declares a local of the same name, so this
     * field keeps the value read at creation.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_password);
        ButterKnife.bind(SignUpPasswordActivity.this);

        instance = SignUpPasswordActivity.this;

        // Every rule starts out shown as unmet; isValid repaints the indicators once text is
        // present.
        img_least.setImageResource(R.drawable.ic_checked_no);
        img_upper_letter.setImageResource(R.drawable.ic_checked_no);
        img_lower_letter.setImageResource(R.drawable.ic_checked_no);
        img_number.setImageResource(R.drawable.ic_checked_no);

        txt_pass.setText("");
        password = AppPreference.getStr("SIGN_UP_PASSWORD", "");

        // Restores the saved draft and evaluates it at once, so the indicators match the text
        // shown.
        if(password != null) {

            txt_pass.setText(password);
            isValid();
        }

        // The listener is registered after the restore above, so that setText does not fire it.
        txt_pass.addTextChangedListener(new TextChangeListener() {
            @Override
            public void onTextChange(CharSequence charSequence) {

                // An edit that makes the trimmed text differ from the value restored at creation
                // empties the stored confirmation password.
                String currPassword = txt_pass.getText().toString().trim();
                if(!currPassword.equals(password))
                    AppPreference.setStr("SIGN_UP_CONFIRM_PASSWORD", "");

                isValid();
            }
        });
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden whenever the screen leaves the foreground, including when Back or
        // Next starts another screen.
        CommonUtil.hideKeyboard(instance, txt_pass);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points at this screen. A newer instance
        // created before this one is destroyed therefore keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onBackPressed() {

        // System back takes the same explicit route as the on-screen back button rather than
        // popping the task stack.
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {

        CommonUtil.hideKeyboard(instance, txt_pass);

        // Starts the email screen anew and finishes this one, so going back depends on this intent
        // rather than on what sits below in the stack.
        Intent intent = new Intent(SignUpPasswordActivity.this, SignUpEmailActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    @OnClick(R.id.btn_next)
    public void onNext() {

        // The raw, untrimmed text is saved before any check, so even a rejected entry is put back
        // in the field the next time onCreate runs.
        AppPreference.setStr("SIGN_UP_PASSWORD", txt_pass.getText().toString());
        CommonUtil.hideKeyboard(instance, txt_pass);

        String password = txt_pass.getText().toString().trim();
        // Whitespace-only input trims to empty and gets its own message. Other failures show only
        // through the indicator images.
        if(password.isEmpty()) {

            MessageUtil.showError(instance, R.string.please_enter_password);
            return;
        }

        if(isValid()) {
            // On success the trimmed value overwrites the raw one saved above, and the stored
            // confirmation is reset to empty.
            AppPreference.setStr("SIGN_UP_PASSWORD", password);
            AppPreference.setStr("SIGN_UP_CONFIRM_PASSWORD", "");
            Intent intent = new Intent(SignUpPasswordActivity.this, SignUpInputInfoActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
        }
    }

    /**
     * Checks the trimmed text against four rules and returns true only if all of them hold. Every
     * indicator is first set to checked, and each failing rule flips its own image back, so all
     * four images match the current text after each call. Length must be 6 to 20 inclusive. For
     * example, "abc123" passes the length, number and lowercase rules but has no uppercase letter,
     * so only img_upper_letter is unchecked and the result is false.
     */
    private boolean isValid() {

        boolean bLeastValid     = false;
        boolean bNumberValid    = false;
        boolean bLowerValid     = false;
        boolean bUpperValid     = false;

        String password = txt_pass.getText().toString().trim();

        img_least.setImageResource(R.drawable.ic_checked);
        img_lower_letter.setImageResource(R.drawable.ic_checked);
        img_upper_letter.setImageResource(R.drawable.ic_checked);
        img_number.setImageResource(R.drawable.ic_checked);

        if(password.length() < 6 || password.length() > 20) {
            img_least.setImageResource(R.drawable.ic_checked_no);
            bLeastValid = false;
        } else {
            bLeastValid = true;
        }

        if(!CommonUtil.isIncludeNumber(password)) {
            img_number.setImageResource(R.drawable.ic_checked_no);
            bNumberValid = false;
        } else {
            bNumberValid = true;
        }

        if(!CommonUtil.isIncludeLowercaseLetter(password)) {
            img_lower_letter.setImageResource(R.drawable.ic_checked_no);
            bLowerValid = false;
        } else {
            bLowerValid = true;
        }

        if(!CommonUtil.isIncludeUppercaseLetter(password)) {
            img_upper_letter.setImageResource(R.drawable.ic_checked_no);
            bUpperValid = false;
        } else {
            bUpperValid = true;
        }

        return bLeastValid && bNumberValid && bLowerValid && bUpperValid;
    }
}
