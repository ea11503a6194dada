// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

/**
 * An authorization a device holds: the id it gave it, the key shared in the pairing that created it (every command
 * under it is sealed with that key), and what the pairing's authorization data named (id type, app id, name).
 */
public final class DeviceAuthorization {

    public final int authId;
    public final byte[] key;
    public final byte[] uuid;
    public final int idType;
    public final int appId;
    public String name;
    public boolean enabled = true;
    public final long createdAt = System.currentTimeMillis();
    public long lastActiveAt = createdAt;
    public int lockCount;

    public DeviceAuthorization(int authId, byte[] key, byte[] uuid, int idType, int appId, String name) {
        this.authId = authId;
        this.key = key;
        this.uuid = uuid;
        this.idType = idType;
        this.appId = appId;
        this.name = name;
    }
}
