/*
 * Command that writes a raw payload, a one-byte flag and a short sequence into a buffer, under a
 * fixed command id.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class BytePacket extends BaseCommand {

    public byte[] bytes;
    public byte flag;
    public short sequence;

    public BytePacket(byte[] bytes, byte flag, short sequence) {
        super();
        this.bytes = bytes;
        this.flag = flag;
        this.sequence = sequence;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        // Writes the payload, then the flag, then the two-byte sequence in the buffer's byte
        // order. The buffer needs bytes.length + 3 bytes remaining.
        buffer.put(bytes);
        buffer.put(flag);
        buffer.putShort(sequence);
    }

    @Override
    public short getCommandId() {
        return 45;
    }
}
