/*
 * Command with id 44 that carries a byte payload followed by a short tag, and the tag is validated
 * in the constructor.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class ShortTaggedBytesMessage extends BaseCommand {
    public byte[] payload;
    public short tag;

    public ShortTaggedBytesMessage(byte[] payload, short tag) {
        LockConfigValidator.validateTag(tag);
        this.payload = payload;
        this.tag = tag;
    }

    @Override
    public void serialize(ByteBuffer byteBuffer) {
        // The payload is written first and the tag follows as two bytes, so the buffer needs the
        // payload length plus 2 bytes remaining.
        byteBuffer.put(this.payload);
        byteBuffer.putShort(this.tag);
    }

    @Override
    public short getCommandId() {
        return (short) 44;
    }
}
