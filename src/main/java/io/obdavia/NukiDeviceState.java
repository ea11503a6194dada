/*
 * Holds state read from one device as mutable public fields with getters and setters, built on
 * OperationData with a firmware revision. The static factory of picks a subclass from the device's
 * type and lock state, and callers then fill in the rest through the setters. Apart from locked in
 * LockedState and rssi, every field starts at Java's default until set.
 */
package io.obdavia;

import io.obdavia.core.communication.result.DeviceAuthEntry;

import java.util.UUID;

public class NukiDeviceState extends OperationData {
    public byte mode;
    public float voltage;
    public byte level;
    public int batteryLevel;
    public byte[] payload;
    public int statusCode;
    public byte keyType;
    public byte keyIndex;
    public int duration;
    /**
     * -1 is the starting value, so an rssi that was never set reads as -1 rather than 0.
     */
    public int rssi = -1;
    public UUID uuid;
    public boolean locked;
    public DeviceAuthEntry authEntry;
    public int pairingId;
    public String name;
    public int retryCount;
    public byte flags;
    public float progress;
    public int sequence;

    /**
     * fwRev is handed unchanged to the OperationData constructor.
     */
    public NukiDeviceState(int fwRev) {
        super(fwRev);
    }

    public byte getModeValue() {
        return mode;
    }

    public float getVoltage() {
        return voltage;
    }

    public byte getLevel() {
        return level;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte getKeyType() {
        return keyType;
    }

    public byte getKeyIndex() {
        return keyIndex;
    }

    public int getDuration() {
        return duration;
    }

    public int getRssi() {
        return rssi;
    }

    public UUID getUuid() {
        return uuid;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setAuthEntry(DeviceAuthEntry authEntry) {
        this.authEntry = authEntry;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setPairingId(int pairingId) {
        this.pairingId = pairingId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * Stores the caller's array reference, not a copy, so later changes to that array show through
     * getPayload.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getSequence() {
        return sequence;
    }

    public void setKeyType(byte keyType) {
        this.keyType = keyType;
    }

    public void setKeyIndex(byte keyIndex) {
        this.keyIndex = keyIndex;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public DeviceAuthEntry getAuthEntry() {
        return authEntry;
    }

    public int getPairingId() {
        return pairingId;
    }

    public String getName() {
        return name;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public byte getFlags() {
        return flags;
    }

    public float getProgress() {
        return progress;
    }
    /**
     * The state of one stored device for the connection info screens: smart locks as locked (lock
     * state 1), unlocked (3, or 6 with lock'n'go running) or unknown, openers as OpenerState, any
     * other device as a plain NukiDeviceState. The device's firmware version is the fwRev.
     */
    public static NukiDeviceState of(Authorization device) {
        int fwRev = device.getFirmwareVersion();
        // The smart-lock check runs before the opener check, so a type that both checks accept
        // yields a KeyTurnerState subclass.
        if (BridgeAuthKinds.checker.isKeyturner(device.getDeviceType())) {
            switch (device.getLockState()) {
                case 1:
                    return new LockedState(fwRev);
                // Case 3 falls through to 6, so both map to UnlockedState; any other value, for
                // example 0 or 2, reaches default.
                case 3:
                case 6:
                    return new UnlockedState(fwRev);
                default:
                    return new UnknownState(fwRev);
            }
        }
        if (BridgeAuthKinds.checker.isOpener(device.getDeviceType())) {
            return new OpenerState(fwRev);
        }
        // Any type that neither check accepts gets a base object with no subclass and locked
        // false.
        return new NukiDeviceState(fwRev);
    }

    /** A smart lock. */
    public static class KeyTurnerState extends NukiDeviceState {
        public KeyTurnerState(int fwRev) {
            super(fwRev);
        }
    }

    /**
     * The only subclass whose constructor sets locked; setLocked can still change it later.
     */
    public static class LockedState extends KeyTurnerState {
        public LockedState(int fwRev) {
            super(fwRev);
            this.locked = true;
        }
    }

    /**
     * Leaves locked false, the same as UnknownState, so isLocked alone can't tell unlocked from
     * unknown; the subclass type does.
     */
    public static class UnlockedState extends KeyTurnerState {
        public UnlockedState(int fwRev) {
            super(fwRev);
        }
    }

    public static class UnknownState extends KeyTurnerState {
        public UnknownState(int fwRev) {
            super(fwRev);
        }
    }

    /**
     * Adds no fields or behaviour; the type alone marks an opener.
     */
    public static class OpenerState extends NukiDeviceState {
        public OpenerState(int fwRev) {
            super(fwRev);
        }
    }
}
