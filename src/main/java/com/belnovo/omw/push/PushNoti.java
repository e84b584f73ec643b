/*
 * Sends a push to another user by calling the Parse Cloud function SendPush with a map of string
 * values. It reports the outcome through an optional ExceptionListener.
 */
package com.belnovo.omw.push;

import com.belnovo.omw.listener.ExceptionListener;
import com.belnovo.omw.model.ParseErrorHandler;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.HashMap;

public class PushNoti {

    public static void sendPush(final int type, String data, final ParseUser user, String alert, String sound, final ExceptionListener listener) {
        HashMap params = new HashMap();
        // The recipient is identified by username, sent under the "email" key. A null user fails
        // here before any call is made.
        params.put("email", user.getUsername().toString());
        params.put("alert", alert);
        params.put("type", String.valueOf(type));
        params.put("data", data);
        params.put("badge", "Increment");
        params.put("sound", sound);

        ParseCloud.callFunctionInBackground("SendPush", params, new FunctionCallback<Object>() {
            public void done(Object success, ParseException ex) {
                // On success the exception is null and is still passed through the handler.
                if(listener != null)
                    listener.done(ParseErrorHandler.handle(ex));
            }
        });
    }
}
