/*
 * Sign-up step that asks for a first and a last name and passes both on to SignUpInputInfoActivity
 * as intent extras keyed by the UserModel field names. It checks only that neither trimmed name is
 * empty; the 20-character limit is checked on the next step. Back returns to the password step.
 */
package com.belnovo.omw.ui.activity.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.ui.activity.BaseActivity;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;

public class SignUpNameActivity extends BaseActivity {

    @BindView(R.id.txt_first_name)      EditText txt_first_name;
    @BindView(R.id.txt_last_name)       EditText txt_last_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_name);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        // Hides the keyboard whenever the screen leaves the foreground.
        CommonUtil.hideKeyboard(SignUpNameActivity.this, txt_first_name);	        //  hide keyboard

        super.onPause();
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        CommonUtil.hideKeyboard(SignUpNameActivity.this, txt_first_name);	        //  hide keyboard

        // Always returns to the password step and finishes this screen, so a back press never
        // leaves it on the stack.
        Intent intent = new Intent(SignUpNameActivity.this, SignUpPasswordActivity.class);
        startActivity(intent);
        finish();

        overridePendingTransition(R.anim.exit_to_left, R.anim.exit_to_right);
    }

    @OnClick(R.id.btn_next)
    public void onNext() {
        // Without a network the click does nothing and no name is checked.
        if (!DeviceUtil.isNetworkAvailable(this)) {                                //  no internet connection
            return;
        }
        CommonUtil.hideKeyboard(SignUpNameActivity.this, txt_first_name);	        //  hide keyboard

        // Both names are trimmed here, so spaces alone count as empty and the values sent on carry
        // no outer spaces.
        String firstName = txt_first_name.getText().toString().trim();
        String lastName = txt_last_name.getText().toString().trim();
        if (TextUtils.isEmpty(firstName)) {
            MessageUtil.showError(SignUpNameActivity.this, R.string.please_enter_first_name);
            return;
        }
        if (TextUtils.isEmpty(lastName)) {
            MessageUtil.showError(SignUpNameActivity.this, R.string.please_enter_last_name);
            return;
        }

        // The next step fills its name fields from these.
        Intent intent = new Intent(SignUpNameActivity.this, SignUpInputInfoActivity.class);
        intent.putExtra(UserModel.FIELD_FIRST_NAME, firstName);
        intent.putExtra(UserModel.FIELD_LAST_NAME, lastName);
        startActivity(intent);
        // Finishing here means going back from the next screen does not return to this one.
        finish();

        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }
}
