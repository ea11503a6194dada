// Stand-in for Huawei Wear Engine (com.huawei.wearengine.device.DeviceClient; not served).
package com.huawei.wearengine.device;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.WearEngineException;

import java.util.List;

/**
 * The bonded wearables. Wear Engine is not available here: each call fails with that error.
 */
public class DeviceClient {

    private final WearEngineException unavailable;

    public DeviceClient(WearEngineException unavailable) {
        this.unavailable = unavailable;
    }

    public Task<List<Device>> getBondedDevices() {
        return Task.forException(unavailable);
    }

    public Task<Boolean> hasAvailableDevices() {
        return Task.forException(unavailable);
    }
}
