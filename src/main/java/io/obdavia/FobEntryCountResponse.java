package io.obdavia;

import java.nio.ByteBuffer;

/**
 * The number of authorization entries a fob holds (command 11), sent before the entries a request asks for:
 * one 16-bit count.
 */
public class FobEntryCountResponse extends BleResponse {

    public short count;

    public FobEntryCountResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 11;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        count = payload.getShort();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", count=" + count + "}";
    }
}
