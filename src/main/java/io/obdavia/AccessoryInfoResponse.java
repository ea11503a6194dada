package io.obdavia;

import java.nio.ByteBuffer;

/**
 * What an accessory paired with the device (keypad, door sensor) last reported (ACCESSORY_INFO,
 * 0x90), as AccessoryInfoEvent carries it on: its status and pairing state, firmware and hardware
 * version (three parts each), its id, its uptime, how often it was reset and
 * when it reported.
 */
public class AccessoryInfoResponse extends BleResponse {

    public byte status;
    public byte pairingState;
    public short[] firmwareVersion = new short[3];
    public short[] hardwareVersion = new short[3];
    public int accessoryId;
    public short uptime;
    public byte resetCount;
    public DateTimeValue dateTime;

    public AccessoryInfoResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x90;
    }

    /** status, pairing state, firmware and hardware version one byte a part, accessory id (4), uptime (2), resets, date (7). */
    @Override
    public void readPayload(ByteBuffer payload) {
        status = payload.get();
        pairingState = payload.get();
        for (int i = 0; i < 3; i++) {
            firmwareVersion[i] = (short) (payload.get() & 0xFF);
        }
        for (int i = 0; i < 3; i++) {
            hardwareVersion[i] = (short) (payload.get() & 0xFF);
        }
        accessoryId = payload.getInt();
        uptime = payload.getShort();
        resetCount = payload.get();
        dateTime = BleResponse.readDateTime(payload);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", status=" + status + ", pairingState=" + pairingState
                + ", accessoryId=" + accessoryId + ", uptime=" + uptime + ", resetCount=" + resetCount + "}";
    }
}
