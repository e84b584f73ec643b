/*
 * Runs the sign-in screen. On creation it fills in the saved username, starts location tracking
 * once a location permission is held, and routes onward without a password when the auto sign-in
 * flag is set and a Parse session exists. A manual sign-in goes through isValid, a network check
 * and UserModel.Login. On success the user type and ban flag choose between the admin menu, an
 * error and MainActivity. On failure a second lookup by email tells a wrong password from an
 * unregistered email. The SIGN_IN_* preferences written on each successful path are what the next
 * onCreate reads back.
 */
package com.belnovo.omw.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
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
import com.belnovo.omw.listener.UserListener;
import com.belnovo.omw.model.ParseErrorHandler;
import com.belnovo.omw.model.UserModel;
import com.belnovo.omw.service.Starter;
import com.belnovo.omw.ui.activity.admin.AdminMainMenuActivity;
import com.belnovo.omw.ui.activity.signup.SignUpEmailActivity;
import com.belnovo.omw.utility.CommonUtil;
import com.belnovo.omw.utility.DeviceUtil;
import com.belnovo.omw.utility.MessageUtil;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginActivity extends BaseActivity {

    /**
     * Lets the anonymous listeners and callbacks below pass the activity as a Context without
     * writing LoginActivity.this.
     */
    private LoginActivity instance;
    private AppPreference appPreference;

    // edit texts
    @BindView(R.id.txt_email)
    EditText txt_email;
    @BindView(R.id.txt_pass)
    EditText txt_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come after setContentView so the generated binding finds the two fields and three
        // click targets in the inflated layout; until then txt_email and txt_pass are null.
        ButterKnife.bind(this);
        instance = this;
        appPreference = new AppPreference(this);

        // get sign in credentials: username; no password is kept on the device
        String username = AppPreference.getStr("SIGN_IN_USERNAME", "");
        // An empty preference leaves the field blank; after a successful sign-in it holds the
        // trimmed email typed at that time.
        txt_email.setText(username);
        // Runs on every creation, so the key hash file on external storage is rewritten each time
        // this screen opens.
        checkSignatures();
        // Location tracking starts with the app once a location permission is held; else ask.
        if (!startLocationService())
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);

        // auto sign-in: set on sign-in and sign-up, cleared on sign-out
        if (AppPreference.getBool("SIGN_IN_AUTO", false) && ParseUser.getCurrentUser() != null) autoLogin();
    }

    /**
     * Signs in again through the session Parse keeps for the signed-in user, as no password is
     * stored. The user is fetched for a ban or user type set since, then leaves as login() does.
     */
    private void autoLogin() {
        dlg_progress.show();
        ParseUser.getCurrentUser().fetchInBackground(new GetCallback<ParseUser>() {
            @Override
            public void done(ParseUser user, ParseException e) {
                dlg_progress.hide();
                // A failed fetch leaves the user on this screen with the translated Parse error;
                // the session and the auto flag are left as they were.
                if (e != null) {
                    MessageUtil.showError(instance, ParseErrorHandler.handle(e));
                } else if (user.getInt("userType") == UserModel.TYPE_ADMIN) {
                    startActivity(new Intent(instance, AdminMainMenuActivity.class));
                    finish();
                    overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
                } else if (user.getBoolean("isBanned")) {
                    // The user stays here, and nothing on this path clears SIGN_IN_AUTO, so the
                    // same check runs again on the next launch.
                    MessageUtil.showError(instance, R.string.banned_lable);
                } else {
                    // txt_email holds the prefilled saved username at this point, so
                    // gotoNextActivity stores that same username again.
                    gotoNextActivity(null, null);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Called whatever the result; startLocationService rechecks and does nothing if both
        // location permissions were refused.
        startLocationService();
    }

    /**
     * Starts LocationService the way Starter does on boot. False while no location permission is
     * held.
     */
    private boolean startLocationService() {
        // Either permission is enough: false comes back only when fine and coarse are both not
        // granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return false;
        // The receiver is called directly, with this activity's launch intent, not through a
        // broadcast.
        new Starter().onReceive(this, getIntent());
        return true;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the screen closes only if the user confirms in this
        // dialog.
        final Dialog dialog = new Dialog(instance);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        // Clears the window background so that only what the layout itself draws is visible.
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
        TextView btnLeft = (TextView) dialog.findViewById(R.id.btn_left);
        TextView btnRight = (TextView) dialog.findViewById(R.id.btn_right);

        txtTitle.setText(getResources().getString(R.string.app_name));
        txtMessage.setText(R.string.are_you_sure_you_want_to_exit);

        btnLeft.setText(R.string.ok);
        btnRight.setText(R.string.cancel);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishing this activity is the exit; the right button only dismisses the dialog.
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

    @OnClick(R.id.btn_sign_in)
    public void onSignIn() {
        login();
    }

    @OnClick(R.id.btn_sign_up)
    public void onSignUp() {
        // Clears the in-memory user and any sign-up email and password left from an earlier
        // attempt, so sign-up starts empty.
        AppGlobals.mUserModel = null;
        AppPreference.setStr("SIGN_UP_USERNAME", "");
        AppPreference.setStr("SIGN_UP_PASSWORD", "");
        startActivity(new Intent(this, SignUpEmailActivity.class));
        // This activity is finished, so pressing back in sign-up does not return here.
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    @OnClick(R.id.lbl_forgot)
    public void onForgotPassword() {
        // Unlike sign-up, this screen is not finished, so back from password reset returns here
        // with both fields intact.
        startActivity(new Intent(this, ResetPasswordActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
    }

    private boolean isValid() {
        String email = txt_email.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showErrorEmpty(getString(R.string.please_enter_email));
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

        String password = txt_pass.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showErrorEmpty(getString(R.string.please_enter_password));
            return false;
        }

        // One fixed email and password pair is refused here with the admin-account message, before
        // any server call is made.
        if (email.equals("admin@gmail.com") && password.equals("admin123")) {
            showErrorEmpty(getString(R.string.this_is_admin_account));
            return false;
        }
        return true;
    }

    /**
     * Validates, then signs in through UserModel.Login. The progress dialog shown before that call
     * is hidden on each callback path, including after the email lookup that follows a failure.
     */
    public void login() {
        //hide keyboard
        CommonUtil.hideKeyboard(instance, txt_email);

        // validate information
        if (!isValid()) {
            return;
        }

        // With no network this returns without showing any message from this method.
        if (!DeviceUtil.isNetworkAvailable(this)) {
            return;
        }

        // get username and password
        final String email = txt_email.getText().toString().trim();
        final String password = txt_pass.getText().toString().trim();

        // login user
        dlg_progress.show();
        UserModel.Login(email, password, new UserListener() {
            @Override
            public void done(ParseUser user, String err) {
                if (err == null) {
                    dlg_progress.hide();

                    // Admin accounts skip the ban check and MainActivity, but store the same
                    // sign-in preferences that gotoNextActivity does.
                    if (user.getInt("userType") == UserModel.TYPE_ADMIN) {
                        AppPreference.setBool("SIGN_IN_AUTO", true);
                        AppPreference.setStr("SIGN_IN_USERNAME", txt_email.getText().toString().trim());
                        AppPreference.setStr("SIGN_IN_PASSWORD", "");     // clears one kept by an older version

                        Intent adminIntent = new Intent(instance, AdminMainMenuActivity.class);
                        startActivity(adminIntent);
                        finish();
                        overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
                        return;
                    }

                    if (user.getBoolean("isBanned")){
                        MessageUtil.showError(instance, R.string.banned_lable);
                        return;
                    }

                    // With both arguments null, this takes the only branch gotoNextActivity has.
                    gotoNextActivity(null, null);

                } else {
                    // Ends any session left over from before, so a later launch cannot auto
                    // sign-in with it.
                    if (ParseUser.getCurrentUser() != null) {
                        ParseUser.logOut();
                    }

                    // check whether the email is registered or not.
                    UserModel.GetUserFromEmail(email, new UserListener() {
                        @Override
                        public void done(ParseUser user, String err) {
                            dlg_progress.hide();
                            // email is registered
                            if (err == null) {
                                // A found email makes any failure of the first call show as a
                                // wrong password, whatever err it carried.
                                showErrorPasswordIncorrect();
                            }
                            // email is not registered
                            else {
                                // Any lookup error, a network failure included, is shown as an
                                // unregistered email.
                                showErrorNotRegistered();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * One-button error dialog with the given text; isValid also uses it for the admin-account
     * message.
     */
    private void showErrorEmpty(String errAnnouce) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
        TextView btnLeft = (TextView) dialog.findViewById(R.id.btn_left);
        TextView btnRight = (TextView) dialog.findViewById(R.id.btn_right);

        txtTitle.setText(R.string.error);
        txtMessage.setText(errAnnouce);

        btnLeft.setVisibility(View.GONE);
        btnRight.setText(R.string.okay);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers sign-up after an unregistered email. The left button clears the same sign-up state
     * onSignUp does and finishes this screen; the right button only closes the dialog.
     */
    private void showErrorNotRegistered() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
        TextView btnLeft = (TextView) dialog.findViewById(R.id.btn_left);
        TextView btnRight = (TextView) dialog.findViewById(R.id.btn_right);

        txtTitle.setText(R.string.error);
        // The title is set and then hidden, so the dialog shows only the message.
        txtTitle.setVisibility(View.GONE);
        txtMessage.setText(R.string.email_entered_is_not_registered);

        btnLeft.setText(R.string.sign_up);
        btnRight.setText(R.string.not_now);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * One-button dialog shown when the email is registered but the sign-in failed.
     */
    private void showErrorPasswordIncorrect() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
        TextView btnLeft = (TextView) dialog.findViewById(R.id.btn_left);
        TextView btnRight = (TextView) dialog.findViewById(R.id.btn_right);

        txtTitle.setText(R.string.error);
        txtMessage.setText(getString(R.string.password_entered_is_incorrect));

        btnLeft.setVisibility(View.GONE);
        btnRight.setText(R.string.okay);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only userModel is tested, and only for null. It saves the auto flag and the email field as
     * the username, then replaces this screen with MainActivity. A non-null userModel does
     * nothing.
     */
    private void gotoNextActivity(UserModel userModel, ParseUser user) {
        if (userModel == null) {
            AppPreference.setBool("SIGN_IN_AUTO", true);
            AppPreference.setStr("SIGN_IN_USERNAME", txt_email.getText().toString().trim());
            AppPreference.setStr("SIGN_IN_PASSWORD", "");     // clears one kept by an older version

            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(R.anim.enter_from_right, R.anim.enter_from_left);
        }
    }

    /**
     * This method generates the SHA key hash of each app signature, logs it and saves it to a local file
     */
    public void checkSignatures() {
        PackageInfo info;
        try {
            // If the package name is not found, the exception is only printed and no hash is
            // written.
            info = getPackageManager().getPackageInfo("com.belnovo.omw", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                // "SHA" selects SHA-1, giving a 20-byte digest. That becomes 28 Base64 characters
                // plus the newline Base64.DEFAULT appends.
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyhash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", keyhash);
                // Each call deletes and recreates the file, so with several signatures only the
                // last one's hash remains.
                writeTextFileToSD(keyhash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method saves a string into a text file on external storage,
     * replacing any earlier file.
     *
     * @param fingerprint string to write
     */
    public static void writeTextFileToSD(String fingerprint) {
        // The target is a file named log in a fixed folder under the external storage root;
        // mkdirs' result is not checked, so an existing folder passes silently.
        String path = Environment.getExternalStorageDirectory().getPath();
        String dirPath = path != null ? path + "/belnovo/omw/" : path;
        File baseDir = new File(dirPath);

        baseDir.mkdirs();
        final File logFile = new File(baseDir, "log");
        // Deleting first means the append below writes into an empty file, which then holds only
        // this one line.
        if (logFile.exists()) {
            try {
                logFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            logFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            //BufferedWriter for performance, true to set append to file flag
            final BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(fingerprint);
            buf.newLine();
            // close flushes the buffered line to the file; an IOException earlier in the block
            // skips the close.
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
