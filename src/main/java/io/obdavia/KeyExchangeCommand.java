/*
 * Command with id 25 that serializes an int id, 32 payload bytes and an int timestamp, using the
 * buffer's own byte order.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class KeyExchangeCommand extends BaseCommand {

    public int id;
    public byte[] payload;
    public int timestamp;

    public KeyExchangeCommand(int id, byte[] publicKey, int timestamp) {
        this.id = id;
        payload = publicKey;
        this.timestamp = timestamp;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.putInt(id);
        // Exactly 32 bytes are copied. A shorter payload throws IndexOutOfBoundsException, and any
        // extra bytes are ignored.
        buffer.put(payload, 0, 32);
        buffer.putInt(timestamp);
    }

    @Override
    public short getCommandId() {
        return 25;
    }
}
