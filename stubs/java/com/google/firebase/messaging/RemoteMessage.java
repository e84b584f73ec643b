// Stand-in for Firebase Cloud Messaging (firebase-messaging), not the real library: it is not served
// by Maven Central here. Nothing delivers messages by itself: a test (playing the push host) builds
// a RemoteMessage and calls onMessageReceived on the service.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    /** The message's data payload: each String entry of bundle is one data key. */
    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<String, String>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Reserved keys such as from stay in here; the real getData drops them.
            if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }
}
