/*
 * STAND-IN for Google Play's billing AIDL interface (com.android.vending.billing.IInAppBillingService),
 * which no registry serves. It holds only the calls IabHelper makes: isBillingSupported and
 * getBuyIntent, plus Stub.asInterface(IBinder). There is no Play store on this machine: a binder
 * that is not a local Stub is answered by Proxy below, which says billing is unavailable (response 3)
 * and so nothing is ever bought (unpaid). Only a test's own call can change that, by handing a
 * Stub subclass of its own to the service connection (its queryLocalInterface then answers).
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IInAppBillingService) {
                return (IInAppBillingService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Any other binder: no Play store behind it, so billing is unavailable and nothing is paid. */
        private static class Proxy implements IInAppBillingService {
            /**
             * Both methods answer 3 whatever the arguments; the generated AIDL proxy would instead
             * send each call through the binder.
             */
            private static final int BILLING_UNAVAILABLE = 3;
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return BILLING_UNAVAILABLE;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                       String developerPayload) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
                return bundle;
            }
        }
    }
}
