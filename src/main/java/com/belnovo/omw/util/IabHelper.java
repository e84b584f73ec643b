package com.belnovo.omw.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

/**
 * Talks to Google Play's in-app billing service (API version 3) for the advertising purchase.
 * startSetup binds the service and checks billing support; launchPurchaseFlow opens Play's buy
 * screen; the calling Activity hands its onActivityResult to handleActivityResult, which reports
 * the outcome to the purchase listener. Where the service can't be bound, or binds to nothing,
 * setup reports BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE.
 *
 * No licence key is built into the app, so a purchase's signature can't be verified: a purchase
 * that Play reports as done is still reported as IABHELPER_VERIFICATION_FAILED and is never taken
 * as paid.
 */
@SuppressWarnings("WeakerAccess")
public class IabHelper {
    // Billing response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // IAB Helper error codes
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    // Keys for the responses from the billing service
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";

    public static final String ITEM_TYPE_INAPP = "inapp";

    private static final int API_VERSION = 3;

    Context mContext;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Set only after the service answered that billing is supported.
     */
    boolean mSetupDone = false;
    /**
     * Never reset, so a disposed helper stays unusable.
     */
    boolean mDisposed = false;

    // The purchase in progress: its request code, item and listener.
    int mRequestCode;
    String mPurchasingSku;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx) {
        // Keeps the application context, so neither the helper nor its service binding holds an
        // Activity.
        mContext = ctx.getApplicationContext();
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, String sku);
    }

    /**
     * Binds the billing service and checks that in-app billing is supported. The listener is
     * called once: at once when the service can't be bound, else when the connection arrives.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // Setup can run once per helper, and never after dispose.
        if (mDisposed) throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");

        ServiceConnection serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // mSetupDone stays true here. Until the service reconnects, launchPurchaseFlow
                // reports billing unavailable because mService is null.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that arrives after dispose is ignored, and the listener is never
                // called.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                // Connected to nothing: there is no billing service behind the binding.
                if (mService == null) {
                    finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                try {
                    // Asks about API version 3, for this package and one-time ("inapp") items.
                    int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        finishSetup(listener, new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    finishSetup(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                // The only place setup is marked done.
                mSetupDone = true;
                finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // The connection is kept only when binding succeeded, so dispose unbinds only what was
        // bound.
        if (mContext.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = serviceConn;
        } else {
            // Here the listener runs at once on the caller's thread, before startSetup returns.
            finishSetup(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    private void finishSetup(OnIabSetupFinishedListener listener, IabResult result) {
        if (listener != null) {
            listener.onIabSetupFinished(result);
        }
    }

    /**
     * Opens Play's buy screen for the item. The result comes back to the Activity's
     * onActivityResult with the given request code, which must pass it to handleActivityResult.
     * Any failure before that is reported to the listener at once.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        // A service that dropped after a successful setup also lands here.
        if (mDisposed || !mSetupDone || mService == null) {
            finishPurchase(listener, new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."), sku);
            return;
        }
        try {
            // The last argument is the developer payload, which is left empty.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                finishPurchase(listener, new IabResult(response, "Unable to buy item"), sku);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            if (pendingIntent == null) {
                finishPurchase(listener, new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent in the response."), sku);
                return;
            }
            // Stored only once a buy intent exists, so handleActivityResult can match it. A later
            // launch replaces a pending purchase.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasingSku = sku;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Drops the listener stored just above, so a stray result with this request code is
            // ignored.
            mPurchaseListener = null;
            finishPurchase(listener, new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), sku);
        } catch (RemoteException e) {
            finishPurchase(listener, new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), sku);
        }
    }

    private void finishPurchase(OnIabPurchaseFinishedListener listener, IabResult result, String sku) {
        if (listener != null) {
            listener.onIabPurchaseFinished(result, sku);
        }
    }

    /**
     * Returns false when the request code is not the purchase's (the result is someone else's).
     * Otherwise reports the purchase's outcome to its listener and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Also false when no purchase is pending, for example after its result was handled or
        // after dispose.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        String sku = mPurchasingSku;
        // Cleared before the listener runs, so each purchase is reported once and the listener may
        // start another.
        mPurchaseListener = null;

        IabResult result;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            // Null extras give IABHELPER_BAD_RESPONSE; extras without a code count as OK.
            int responseCode = getResponseCodeFromBundle(data.getExtras());
            if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
                // The purchase data would have to be checked against the app's licence key; there
                // is none, so the purchase can't be verified and stays unpaid.
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + sku);
            } else if (resultCode == Activity.RESULT_OK) {
                // Play's own error code is passed through.
                result = new IabResult(responseCode, "Problem purchasing item.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            } else {
                result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            }
        }
        listener.onIabPurchaseFinished(result, sku);
        return true;
    }

    /**
     * The response code in a bundle from the billing service. A missing code means OK (the
     * service leaves it out at times); a code of another type is a bad response.
     */
    int getResponseCodeFromBundle(Bundle b) {
        if (b == null) return IABHELPER_BAD_RESPONSE;
        Object o = b.get(RESPONSE_CODE);
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Integer) return (Integer) o;
        // A Long code is narrowed to int.
        if (o instanceof Long) return (int) ((Long) o).longValue();
        return IABHELPER_BAD_RESPONSE;
    }

    /**
     * Unbinds the billing service. The helper can't be used after this.
     */
    public void dispose() {
        mSetupDone = false;
        // After a first dispose mContext is null, so a second dispose does not unbind again.
        if (mServiceConn != null && mContext != null) {
            mContext.unbindService(mServiceConn);
        }
        // Also makes a late onServiceConnected return without calling the listener.
        mDisposed = true;
        mContext = null;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }
}
