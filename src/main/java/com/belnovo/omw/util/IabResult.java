package com.belnovo.omw.util;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and possibly a
 * message (String). You can get those by calling
 * {@link #getResponse} and {@link #getMessage()}, respectively. You
 * can also inquire whether a result is a success or a failure by
 * calling {@link #isSuccess()} and {@link #isFailure()}.
 */
@SuppressWarnings("WeakerAccess")
public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // The message always names the response code, so a shown error says which one it was.
        if (message == null || message.trim().length() == 0) {
            // For example, new IabResult(3, null) gives "response: 3", and the message "Unable to
            // buy item" gives "Unable to buy item (response: 3)".
            mMessage = "response: " + response;
        } else {
            mMessage = message + " (response: " + response + ")";
        }
    }

    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    /**
     * Only 0 is success, so every negative helper code counts as failure.
     */
    public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }
    public boolean isFailure() { return !isSuccess(); }
    public String toString() { return "IabResult: " + getMessage(); }
}
