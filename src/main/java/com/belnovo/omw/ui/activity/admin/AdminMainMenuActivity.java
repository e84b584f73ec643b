/*
 * Admin home screen: each of its four buttons opens one admin screen with a slide-in animation.
 * Back shows a confirmation dialog instead of closing at once. The dialog uses the shared
 * dialog_layout with its title, message and two buttons filled in here; OK dismisses it and
 * finishes this screen, and Cancel only dismisses it.
 */
package com.belnovo.omw.ui.activity.admin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnovo.omw.R;
import com.belnovo.omw.ui.activity.BaseActivity;

/**
 * Admin main menu, opened by sign-in for an admin account: users, reported users, applications
 * and settings.
 */
public class AdminMainMenuActivity extends BaseActivity {

    /**
     * Set in onCreate to the most recently created menu screen; the exit dialog is built on it.
     */
    public static AdminMainMenuActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_main_menu);
        ButterKnife.bind(this);
        instance = this;
    }

    /**
     * Asks before leaving, as the sign-in screen does.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        // The window's own background is cleared so only the layout's drawing shows.
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
        TextView btnLeft = (TextView) dialog.findViewById(R.id.btn_left);
        TextView btnRight = (TextView) dialog.findViewById(R.id.btn_right);

        txtTitle.setText(getResources().getString(R.string.app_name));
        txtMessage.setText(R.string.are_you_sure_you_want_to_exit);

        // The left button confirms and the right button cancels.
        btnLeft.setText(R.string.ok);
        btnRight.setText(R.string.cancel);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so its window is not left behind when the screen
                // closes.
                dialog.dismiss();
                finish();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btn_users_layout)
    public void onUsers() {
        startActivity(new Intent(this, AdminUsersActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @OnClick(R.id.btn_settings_layout)
    public void onSettings() {
        startActivity(new Intent(this, AdminSettingsActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @OnClick(R.id.btn_reported_users_layout)
    public void onReportedUsers() {
        startActivity(new Intent(this, AdminReportedUsersActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    /**
     * This method opens the applications list.
     */
    @OnClick(R.id.btn_applications_layout)
    public void onJobs() {
        startActivity(new Intent(this, AdminApplicationsActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }
}
