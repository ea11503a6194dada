// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

/**
 * One entry of a device's activity log: its index, when it was written, the authorization that caused it (its id
 * and name), its type and the type's data (for a lock action: the action, the trigger, the flags and the completion
 * status), as the device keeps it until a log request reads it.
 */
public final class DeviceLogEntry {

    /** The entry types the devices write here: a lock action. */
    public static final int LOCK_ACTION = 2;

    public final int index;
    public long time = System.currentTimeMillis();
    public final int authId;
    public final String name;
    public final int type;
    public final byte[] data;

    public DeviceLogEntry(int index, int authId, String name, int type, byte[] data) {
        this.index = index;
        this.authId = authId;
        this.name = name;
        this.type = type;
        this.data = data;
    }
}
