package com.belnovo.omw.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Small helpers shared by the screens: keyboard, permissions, input rules and the mail intent.
 */
public class CommonUtil {
    /**
     * Request codes for requestPermissions, which the Activity's onRequestPermissionsResult
     * receives back.
     */
    public static final int TYPE_STORAGE_PERMISSION = 1;
    public static final int TYPE_CAMERA_PERMISSION = 2;
    private static final int TYPE_CALL_PERMISSION = 3;

    public static void hideKeyboard(Context context, View view) {
        // With no view there is no window token and nothing to hide.
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when the permission of the given type is held. When it is not, the user is asked for
     * it and false is returned; the caller tells the user and the next tap goes through.
     * Storage needs no permission from Android 10 on: images go through the system picker and the
     * app's own folders.
     */
    public static boolean verifyStoragePermissions(int type, Activity activity) {
        // Camera is checked on every Android version.
        if (type == TYPE_CAMERA_PERMISSION)
            return verifyPermission(activity, Manifest.permission.CAMERA, TYPE_CAMERA_PERMISSION);
        // Any type other than camera is treated as storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return true;
        return verifyPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, TYPE_STORAGE_PERMISSION);
    }

    public static boolean verifyCallPermissions(Activity activity) {
        return verifyPermission(activity, Manifest.permission.CALL_PHONE, TYPE_CALL_PERMISSION);
    }

    private static boolean verifyPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
            return true;
        // The user's answer arrives later through onRequestPermissionsResult with this request
        // code; this call does not wait for it.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null and empty are invalid. Otherwise the whole string must match Android's address
        // pattern.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isIncludeNumber(String str) {
        // True for at least one ASCII digit. "." does not match line breaks, so in "ab\n1" the
        // digit is not found.
        return str != null && str.matches(".*[0-9].*");
    }

    public static boolean isIncludeUppercaseLetter(String str) {
        // ASCII only, so an accented capital does not count.
        return str != null && str.matches(".*[A-Z].*");
    }

    public static boolean isIncludeLowercaseLetter(String str) {
        return str != null && str.matches(".*[a-z].*");
    }

    /**
     * Opens the user's mail app with the address, subject and body filled in.
     */
    public static void SendEmail(Activity activity, String to, String subject, String body, Uri attachment) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The rfc822 type steers the chooser toward mail apps.
        intent.setType("message/rfc822");
        // EXTRA_EMAIL takes an array of addresses, here with one entry.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (attachment != null)
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
