// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

/**
 * An authorization a device holds: the id it gave it, the key shared in the pairing that created it (every command
 * under it is sealed with that key), what the pairing's authorization data named (id type, app id, name), and the
 * limits an administrator set for it (remote access, a time limit, the allowed times).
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
    public boolean remoteAllowed = true;
    public boolean timeLimited;
    /** Allowed from, allowed until (7 bytes each), weekdays, from hour and minute, until hour and minute, as the app sent them. */
    public byte[] allowedTimes = new byte[19];

    public DeviceAuthorization(int authId, byte[] key, byte[] uuid, int idType, int appId, String name) {
        this.authId = authId;
        this.key = key;
        this.uuid = uuid;
        this.idType = idType;
        this.appId = appId;
        this.name = name;
    }
}
