package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A smart door's states (SMART_DOOR_STATES, 12), as DoorStateEvent carries them on: its device
 * state, lock state and the trigger of its last change, its time, whether its battery is critical,
 * the newest config count, the running leave-home timer, the last lock action with its trigger and
 * completion status, the door sensor state, whether night mode is active and the accessories'
 * battery state (bit 0: keypad battery state reported, bit 1: keypad battery critical), in that
 * order.
 */
public class DoorStatesResponse extends BleResponse {

    public byte nukiState;
    public int lockState;
    public byte trigger;
    public DateTimeValue timestamp;
    public boolean criticalBattery;
    public byte newestConfigCount;
    public byte currentLeaveHomeTimer;
    public byte lastLockAction;
    public byte lastLockActionTrigger;
    public byte lastLockActionCompletionStatus;
    public byte doorSensorState;
    public boolean nightModeActive;
    public byte accessoryBatteryStateByte;

    public DoorStatesResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 12;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        nukiState = payload.get();
        lockState = payload.get() & 0xFF;
        trigger = payload.get();
        timestamp = BleResponse.readDateTime(payload);
        criticalBattery = payload.get() == 1;
        newestConfigCount = payload.get();
        currentLeaveHomeTimer = payload.get();
        lastLockAction = payload.get();
        lastLockActionTrigger = payload.get();
        lastLockActionCompletionStatus = payload.get();
        doorSensorState = payload.get();
        nightModeActive = payload.get() == 1;
        accessoryBatteryStateByte = payload.get();
    }

    public boolean isKeypadBatteryStateSupported() {
        return (accessoryBatteryStateByte & 0x01) != 0;
    }

    public boolean isKeypadBatteryStateCritical() {
        return (accessoryBatteryStateByte & 0x02) != 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", nukiState=" + nukiState + ", lockState=" + lockState
                + ", trigger=" + trigger + ", doorSensorState=" + doorSensorState + "}";
    }
}
