/*
 * Sends app update requests over a Binder to a remote service, identified by the interface
 * descriptor passed to the base class. Each method fills a parcel from obtainData() in a fixed
 * order (string, then bundle, then callback binder) and sends it with its own transaction code.
 * That order must match what the remote side reads.
 */
package io.obdavia;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder proxy for the Play Core app update service.
 */
public final class AppUpdateServiceProxy extends BinderProxyBase implements AppUpdateService {
    public AppUpdateServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.appupdate.protocol.IAppUpdateService");
    }

    @Override
    public final void requestUpdateInfo(String packageName, Bundle versionTagArg, AppUpdateCallback callbacks) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(packageName);
        ParcelWriter.writeParcelable(data, versionTagArg);
        // The callback is cast to IBinder, so any AppUpdateCallback passed in must also be a
        // Binder object, or this line throws ClassCastException.
        data.writeStrongBinder((IBinder) callbacks);
        transact(2, data);
    }

    @Override
    public final void requestUpdate(String str, Bundle bundle, AppUpdateCallback cb) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        ParcelWriter.writeParcelable(data, bundle);
        data.writeStrongBinder((IBinder) cb);
        // Same parcel layout as requestUpdateInfo; only the transaction code differs, 3 instead of
        // 2.
        transact(3, data);
    }
}
