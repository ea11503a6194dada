/*
 * A command that carries a raw byte payload followed by a SessionKey and identifies itself with
 * command id 0x2C.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class BytesChunk extends BaseCommand {

    public byte[] bytes;
    public SessionKey serializer;

    public BytesChunk(byte[] bytes, SessionKey serializer) {
        this.bytes = bytes;
        this.serializer = serializer;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        // The raw bytes go in first, so the key's output starts right after them at the buffer's
        // position.
        buffer.put(bytes);
        serializer.writeTo(buffer);
    }

    @Override
    public short getCommandId() {
        return (short) 0x2C;
    }
}
