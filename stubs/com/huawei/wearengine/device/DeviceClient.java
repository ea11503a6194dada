// Stand-in for Huawei Wear Engine (com.huawei.wearengine.device.DeviceClient; not served).
package com.huawei.wearengine.device;

import com.huawei.hmf.tasks.Task;
import com.huawei.wearengine.HiWear;
import com.huawei.wearengine.WearEngineException;

import java.util.List;

/**
 * The bonded wearables, as the installed Wear Engine knows them; without one each call fails as not available.
 */
public class DeviceClient {

    private final WearEngineException unavailable;

    public DeviceClient(WearEngineException unavailable) {
        this.unavailable = unavailable;
    }

    public Task<List<Device>> getBondedDevices() {
        HiWear.Engine engine = HiWear.engine();
        return engine == null ? Task.forException(unavailable) : Task.forResult(engine.bondedDevices());
    }

    public Task<Boolean> hasAvailableDevices() {
        HiWear.Engine engine = HiWear.engine();
        return engine == null ? Task.forException(unavailable) : Task.forResult(!engine.bondedDevices().isEmpty());
    }
}
