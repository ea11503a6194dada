// Stand-in for Huawei Wear Engine (com.huawei.wearengine.auth.AuthClient; not served).
package com.huawei.wearengine.auth;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.WearEngineException;

/**
 * Permission checks and requests: the installed Wear Engine grants what the app asks (the user allows it);
 * without one each call fails as not available.
 */
public class AuthClient {

    private final WearEngineException unavailable;

    public AuthClient(WearEngineException unavailable) {
        this.unavailable = unavailable;
    }

    public Task<Boolean[]> checkPermissions(Permission[] permissions) {
        if (HiWear.engine() == null) {
            return Task.forException(unavailable);
        }
        Boolean[] granted = new Boolean[permissions.length];
        java.util.Arrays.fill(granted, Boolean.TRUE);
        return Task.forResult(granted);
    }

    public Task<Void> requestPermission(AuthCallback callback, Permission... permissions) {
        if (HiWear.engine() == null) {
            return Task.forException(unavailable);
        }
        callback.onOk(permissions);
        return Task.forResult(null);
    }
}
