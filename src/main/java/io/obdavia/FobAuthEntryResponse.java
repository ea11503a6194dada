package io.obdavia;

import java.nio.ByteBuffer;

/**
 * One authorization entry of a fob (command 12): its index on the fob, the type of the device it opens, that
 * device's id and name (32 bytes, zero-padded).
 */
public class FobAuthEntryResponse extends BleResponse {

    public short index;
    public byte type;
    public int nukiId;
    public String name;

    public FobAuthEntryResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 12;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        index = payload.getShort();
        type = payload.get();
        nukiId = payload.getInt();
        name = readString(payload, 32);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", index=" + index + ", type=" + type
                + ", nukiId=" + nukiId + "}";
    }
}
