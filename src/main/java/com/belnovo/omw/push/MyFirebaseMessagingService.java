/*
 * Receives Firebase push messages and reads the JSON text stored under the "data" key. It passes
 * that JSON's type, alert, data and sound fields to NotificationModel.showNotification to post a
 * notification. A payload that is malformed or lacks a field is printed as a stack trace and
 * dropped.
 */
package com.belnovo.omw.push;

import android.text.TextUtils;
import android.util.Log;

import com.belnovo.omw.model.NotificationModel;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        String payload = message.getData().get("data");
        Log.d("MyFirebaseMessaging", String.valueOf(payload));     // Log takes no null message

        JSONObject json;
        try {
            // TextUtils.isEmpty is true for both null and "", so a message without the key shows
            // nothing.
            if (!TextUtils.isEmpty(payload)) {
                json = new JSONObject(payload);
                // Each getter throws JSONException if its key is missing.
                int type = json.getInt("type");
                String alert = json.getString("alert");
                String data = json.getString("data");
                String sound = json.getString("sound");

                NotificationModel.showNotification(this, type, data, alert, sound);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
