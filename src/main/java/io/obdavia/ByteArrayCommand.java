/*
 * Command 0x2D serializes by writing the whole data array, then the type byte, then the payload's
 * own encoding, in that order. ByteBuffer.put throws BufferOverflowException if the buffer lacks
 * room.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class ByteArrayCommand extends BaseCommand {

    public byte[] data;
    public byte type;
    public SessionKey payload;

    public ByteArrayCommand(byte[] data, byte type, SessionKey payload) {
        this.data = data;
        this.type = type;
        this.payload = payload;
    }

    @Override
    public short getCommandId() {
        return 0x2D;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put(data);
        buffer.put(type);
        payload.writeTo(buffer);
    }
}
