package com.belnovo.omw.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.belnovo.omw.R;

/**
 * Base of every screen: holds the shared progress dialog.
 */
public class BaseActivity extends FragmentActivity {

    public ProgressDialog dlg_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every screen gets its own dialog. It cannot be cancelled, so the user waits for the
        // task.
        dlg_progress = new ProgressDialog(this);
        dlg_progress.setMessage(getString(R.string.please_wait));
        dlg_progress.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so the dialog's window is not leaked.
        if (dlg_progress != null)
            dlg_progress.dismiss();
        super.onDestroy();
    }

    public void showProgressDialog() {
        dlg_progress.show();
    }

    public void hidProgressDialog() {
        // hide keeps the dialog so it can be shown again. It is dismissed only in onDestroy.
        dlg_progress.hide();
    }
}
