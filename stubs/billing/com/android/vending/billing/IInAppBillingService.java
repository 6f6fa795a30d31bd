// Stands in for Google Play's in-app billing AIDL interface (com.android.vending.billing), which is
// not to be had here. Stub.asInterface gives a service that answers "unpaid": billing is not
// available, no buy intent is given and nothing owned can be consumed.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub implements IInAppBillingService {

        /** Play's response code when billing is not available. */
        private static final int BILLING_UNAVAILABLE = 3;
        /** Play's response code when the item is not owned, so there is nothing to consume. */
        private static final int ITEM_NOT_OWNED = 8;

        public static IInAppBillingService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            return new Stub() {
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

                @Override
                public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                    return ITEM_NOT_OWNED;
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
