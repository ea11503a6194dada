// Stand-in for Huawei Wear Engine (com.huawei.wearengine.device.Device; not served).
package com.huawei.wearengine.device;

/**
 * A bonded wearable: its uuid, name and whether it is connected.
 */
public class Device {

    private final String uuid;
    private final String name;
    private final boolean connected;

    public Device(String uuid, String name, boolean connected) {
        this.uuid = uuid;
        this.name = name;
        this.connected = connected;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return connected;
    }
}
