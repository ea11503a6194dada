package io.obdavia;

import java.nio.ByteBuffer;

/**
 * One device a smart door lists (DEVICE_INFO, 0x5F), as DoorDeviceInfoReceivedEvent carries it
 * on: its id (4 bytes), its name (32 bytes, zero-padded UTF-8) and its firmware version (three
 * parts, one byte each).
 */
public class DoorInfoResponse extends BleResponse {

    public int id;
    public String name;
    public short[] firmwareVersion = new short[3];

    public DoorInfoResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x5F;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        id = payload.getInt();
        name = BleResponse.readString(payload, 32);
        for (int i = 0; i < 3; i++) {
            firmwareVersion[i] = (short) (payload.get() & 0xFF);
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The firmware version as "major.minor.patch". */
    public String getFirmwareVersion() {
        return VersionFormatter.format(firmwareVersion);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", id=" + id + ", name='" + name + "', firmwareVersion=" + getFirmwareVersion() + "}";
    }
}
