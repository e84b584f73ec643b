// Stand-in for Firebase Cloud Messaging (firebase-messaging), not the real library: it is not served
// by Maven Central here. Nothing delivers messages by itself: a test (playing the push host) builds
// a RemoteMessage and calls onMessageReceived on the service.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
