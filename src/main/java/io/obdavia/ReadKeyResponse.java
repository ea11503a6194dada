package io.obdavia;

import java.nio.ByteBuffer;

/**
 * A smart lock's read key (READ_KEY, 0x128), as RequestReadKeyResult carries it on: the 32-byte key
 * its MQTT state messages are encrypted with, and the key's count, which changes with each new key.
 */
public class ReadKeyResponse extends BleResponse {

    public byte[] readKey = new byte[32];
    public byte count;

    public ReadKeyResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 0x128;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        payload.get(readKey);
        count = payload.get();
    }

    public byte[] getReadKey() {
        return readKey;
    }

    public byte getCount() {
        return count;
    }

    @Override
    public String toString() {
        // The key itself stays out of logs.
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", count=" + count + "}";
    }
}
