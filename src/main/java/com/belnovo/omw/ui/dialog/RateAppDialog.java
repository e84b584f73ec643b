/*
 * Handles both buttons of the rate prompt in one onClick, keyed on the clicked view's id. Rate
 * opens the store listing for this package, and both buttons close the screen.
 */
package com.belnovo.omw.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belnovo.omw.R;
import com.belnovo.omw.ui.activity.BaseActivity;

/**
 * Activity shown as a dialog that asks the user to rate the app; Rate opens the app's store page.
 */
public class RateAppDialog extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_app);

        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rate:
                // The market scheme with this app's package name points at its store page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                finish();
                break;
            case R.id.btn_later:
                finish();
                break;
        }
    }
}
