package com.belnovo.omw.model;

import com.belnovo.omw.AppGlobals;
import com.belnovo.omw.R;
import com.parse.ParseException;

/**
 * Turns a ParseException into a message for the user; null means no error.
 */
public class ParseErrorHandler {

    /**
     * Callers pass the callback's exception directly, so success maps to null.
     */
    public static String handle(ParseException ex) {
        if (ex == null)
            return null;

        switch (ex.getCode()) {
            case ParseException.CONNECTION_FAILED:
            case ParseException.TIMEOUT:
                return getString(R.string.error_connection_failed);
            case ParseException.OBJECT_NOT_FOUND:
                // The server answers a failed sign-in with this code too.
                String message = ex.getMessage();
                if (message != null && message.toLowerCase().contains("password"))
                    return getString(R.string.error_invalid_credentials);
                return getString(R.string.error_object_not_found);
            case ParseException.USERNAME_MISSING:
            case ParseException.EMAIL_MISSING:
                return getString(R.string.please_enter_email);
            case ParseException.PASSWORD_MISSING:
                return getString(R.string.please_enter_password);
            // Both "taken" codes give one message.
            case ParseException.USERNAME_TAKEN:
            case ParseException.EMAIL_TAKEN:
                return getString(R.string.error_email_taken);
            case ParseException.INVALID_EMAIL_ADDRESS:
                return getString(R.string.invalid_email_format);
            case ParseException.EMAIL_NOT_FOUND:
                return getString(R.string.email_entered_is_not_registered);
            case ParseException.INVALID_SESSION_TOKEN:
                return getString(R.string.error_session_expired);
            default:
                // Other codes show the server's own text, which can be null.
                return ex.getMessage();
        }
    }

    private static String getString(int resId) {
        // Needs AppGlobals.instance, so this works only after the Application has been created.
        return AppGlobals.instance.getString(resId);
    }
}
