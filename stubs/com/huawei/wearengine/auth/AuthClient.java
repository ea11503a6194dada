// Stand-in for Huawei Wear Engine (com.huawei.wearengine.auth.AuthClient; not served).
package com.huawei.wearengine.auth;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.WearEngineException;

/**
 * Permission checks and requests. Wear Engine is not available here: each call fails with that error.
 */
public class AuthClient {

    private final WearEngineException unavailable;

    public AuthClient(WearEngineException unavailable) {
        this.unavailable = unavailable;
    }

    public Task<Boolean[]> checkPermissions(Permission[] permissions) {
        return Task.forException(unavailable);
    }

    public Task<Void> requestPermission(AuthCallback callback, Permission... permissions) {
        return Task.forException(unavailable);
    }
}
