package com.belnovo.omw.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.belnovo.omw.AppPreference;
import com.belnovo.omw.R;
import com.belnovo.omw.listener.ExceptionListener;
import com.belnovo.omw.ui.activity.LoginActivity;
import com.belnovo.omw.ui.activity.MainActivity;
import com.parse.ParseUser;

import java.util.ArrayList;

/**
 * Turns a received push into a local notification. A common push (a chat message; data is the
 * chat room's object id) is also stored as an unchecked ActivityModel entry, which the Messages
 * tab badge counts. A logout push (sent when an admin bans the user) signs the user out and opens
 * the sign-in screen.
 */
public class NotificationModel {
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_LOGOUT = 1;

    private static final String CHANNEL_ID = "omw_messages";

    /**
     * Increased once per notification, so each one gets a new id and stays as its own entry.
     */
    private static int notificationId = 0;

    /**
     * May be called off the main thread (the push service); everything that touches screens is
     * posted to the main thread.
     */
    public static void showNotification(final Context context, int type, String data, String alert, String sound) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder;
        // From Android 8, a notification needs a channel. Creating a channel that already exists
        // does nothing, so this runs on every call. On these versions the channel's default
        // importance decides the sound, and the sound argument is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
            // Before Android 8, only the value "default" turns on sound.
            if ("default".equals(sound)) {
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }

        // Tapping opens the launcher screen, which signs in by itself when SIGN_IN_AUTO is set.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification uses request code 0, so they share one PendingIntent.
        // FLAG_UPDATE_CURRENT updates it in place.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23. Newer Android versions require a mutability flag
            // to be set.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);

        builder.setSmallIcon(R.drawable.ic_notification_small)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(alert)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        notificationManager.notify(notificationId++, builder.build());

        // A logout push is not stored as an activity entry, and it does not touch the badge.
        if (type == TYPE_LOGOUT) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    logout(context);
                }
            });
            return;
        }

        // Stored unchecked; MessageFragment marks the room's entries checked when it is opened.
        AppPreference appPreference = new AppPreference(context);
        ArrayList<ActivityModel> activityModels = appPreference.getActivityArray();
        // Read, append and write back. Two pushes handled at the same time could each write a list
        // that lacks the other's entry.
        activityModels.add(new ActivityModel(type, data, alert, ""));
        appPreference.setActivityArray(activityModels);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The main screen may be closed, or closing, when the push arrives.
                if (MainActivity.instance != null && !MainActivity.instance.isFinishing()) {
                    MainActivity.instance.checkUnreadMessage();
                }
            }
        });
    }

    /**
     * Also drops the installation's owner (UserModel.Logout), so the banned account's pushes stop
     * coming to this device. Auto sign-in is cleared so the next launch does not sign back in.
     */
    private static void logout(final Context context) {
        // Already signed out: the sign-in screen is not opened again for a repeated logout push.
        if (ParseUser.getCurrentUser() == null) {
            return;
        }
        UserModel.Logout(new ExceptionListener() {
            @Override
            public void done(String e) {
                // Runs whether or not Logout reported an error.
                AppPreference.setBool("SIGN_IN_AUTO", false);

                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK is needed because the context may not be an Activity. CLEAR_TASK
                // removes every screen of the signed-out session.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }
}
