// Stand-in for Huawei Wear Engine (com.huawei.wearengine.HiWear; not served).
package com.huawei.wearengine;

import android.content.Context;

import com.huawei.wearengine.auth.AuthClient;
import com.huawei.wearengine.device.DeviceClient;
import com.huawei.wearengine.p2p.P2pClient;

/**
 * Entry point of the Wear Engine clients.
 */
public final class HiWear {

    private HiWear() {
    }

    public static DeviceClient getDeviceClient(Context context) {
        return new DeviceClient(WearEngineException.notAvailable());
    }

    public static P2pClient getP2pClient(Context context) {
        return new P2pClient(WearEngineException.notAvailable());
    }

    public static AuthClient getAuthClient(Context context) {
        return new AuthClient(WearEngineException.notAvailable());
    }
}
