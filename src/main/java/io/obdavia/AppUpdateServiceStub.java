/*
 * Resolves a binder to an AppUpdateService: null stays null, a same-process implementation is
 * returned as it is, and anything else is wrapped in a proxy.
 */
package io.obdavia;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AppUpdateServiceStub extends ServiceStubBase implements AppUpdateService {

    public static AppUpdateService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // The lookup is keyed by the service's interface descriptor string.
        IInterface queryLocalInterface = obj.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
        if (queryLocalInterface instanceof AppUpdateService) {
            return (AppUpdateService) queryLocalInterface;
        }
        return new AppUpdateServiceProxy(obj);
    }

    protected AppUpdateServiceStub() {
        super(null);
    }
}
