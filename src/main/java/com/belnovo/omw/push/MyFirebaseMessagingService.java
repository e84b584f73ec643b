package com.belnovo.omw.push;

import android.text.TextUtils;
import android.util.Log;

import com.belnovo.omw.model.NotificationModel;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the push payload from the "data" entry of the message data map and shows it as a local
 * notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        String str = message.getData().get("data");
        Log.d("MyFirebaseMessaging", String.valueOf(str));     // Log takes no null message

        JSONObject j;
        try {
            // A message with no "data" entry or an empty one is skipped; every key read below is
            // required, so a payload missing any of them throws and shows nothing.
            if (!TextUtils.isEmpty(str)) {
                j = new JSONObject(str);
                int type = j.getInt("type");
                String alert = j.getString("alert");
                String data = j.getString("data");
                String sound = j.getString("sound");

                NotificationModel.showNotification(this, type, data, alert, sound);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
