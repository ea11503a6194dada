/*
 * Binder interface that adds or removes a SubscriptionCallback under a string and a Bundle; either
 * call can throw RemoteException.
 */
package io.obdavia;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AppUpdateService extends IInterface {
    void subscribe(String str, Bundle bundle, SubscriptionCallback subscriptionCallback) throws RemoteException;

    void unsubscribe(String str, Bundle bundle, SubscriptionCallback subscriptionCallback) throws RemoteException;
}
