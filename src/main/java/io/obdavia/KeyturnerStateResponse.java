package io.obdavia;

import java.nio.ByteBuffer;

/**
 * The smart lock's states (command 0x000C), laid out as the opener's states are
 * (KeyTurnerStatesResponse): device and lock state, trigger, time, timezone, battery, config count,
 * then the lock's own fields. Trailing fields are optional: a shorter payload leaves them unset.
 */
public class KeyturnerStateResponse extends BleResponse {
    public byte nukiState;
    public int lockState = 0xFFFF;
    public byte trigger = 0x00;
    public DateTimeValue timestamp;
    public short timezoneOffset;
    public boolean criticalBattery;
    public byte newestConfigCount;
    public byte lockNGoTimer;
    public byte lastLockAction;
    public byte lastLockActionTrigger;
    public byte lastLockActionCompletionStatus;
    public int doorSensorState;
    /** null when the lock does not report it. */
    public Byte mqttStatus;
    /** The remote access and Wi-Fi connection states (CommandTable: the states' optional tail), null where the lock sends none. */
    public Byte remoteAccessStatus;
    public Byte wifiConnectionStatus;
    /** The accessories' battery state after them (CommandTable), 0 where the lock sends none. */
    public byte accessoryBatteryState;
    /** The remote channel the lock is on after it (CommandTable: 0 the server's socket, 1 MQTT), 0 where the lock sends none. */
    public byte remoteChannel;

    public KeyturnerStateResponse(byte[] responseBytes) {
        parse(responseBytes);
    }

    @Override
    public short getCommandId() {
        return 0x000C;
    }

    @Override
    public void readPayload(ByteBuffer bb) {
        nukiState = bb.get();
        lockState = (short) (bb.get() & 0xFF);
        trigger = bb.get();
        if (!Preconditions2.isValidNukiState(nukiState)) {
            nukiState = 2;
        }
        if (!Preconditions2.isValidLockState(lockState)) {
            lockState = 255;
        }
        if (!Preconditions2.isValidTrigger(trigger)) {
            trigger = 0;
        }
        timestamp = readDateTime(bb);
        timezoneOffset = bb.getShort();
        criticalBattery = (bb.get() & 0x01) == 0x01;
        newestConfigCount = bb.get();
        lockNGoTimer = bb.get();
        lastLockAction = bb.get();
        lastLockActionTrigger = bb.get();
        lastLockActionCompletionStatus = bb.get();
        if (bb.hasRemaining()) {
            doorSensorState = bb.get() & 0xFF;
        }
        mqttStatus = bb.hasRemaining() ? bb.get() : null;
        remoteAccessStatus = bb.remaining() >= 2 ? bb.get() : null;
        wifiConnectionStatus = remoteAccessStatus != null ? bb.get() : null;
        accessoryBatteryState = bb.hasRemaining() ? bb.get() : 0;
        remoteChannel = bb.hasRemaining() ? bb.get() : 0;
    }

    public byte getNukiState() {
        return nukiState;
    }

    public int getLockState() {
        return lockState;
    }

    public byte getTrigger() {
        return trigger;
    }

    public DateTimeValue getTimestamp() {
        return timestamp;
    }

    public short getTimezoneOffset() {
        return timezoneOffset;
    }

    public boolean isBatteryCritical() {
        return criticalBattery;
    }

    public int getDoorSensorState() {
        return doorSensorState;
    }

    public Byte getMqttStatus() {
        return mqttStatus;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", lockState=" + lockState + ", nukiState=" + nukiState
                + ", trigger=" + trigger + ", timestamp=" + timestamp + ", timezoneOffset=" + timezoneOffset
                + ", criticalBattery=" + criticalBattery + ", doorSensorState=" + doorSensorState + ", mqttStatus=" + mqttStatus + "}";
    }
}
