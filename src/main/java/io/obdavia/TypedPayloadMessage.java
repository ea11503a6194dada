/*
 * Command 14 carrying a type byte and an int value.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class TypedPayloadMessage extends BaseCommand {

    public byte type;
    public int value;

    public TypedPayloadMessage(byte type, int value) {
        Preconditions2.validateInt(value);
        Preconditions2.validateByte(type);
        this.type = type;
        this.value = value;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        // Writes five bytes, the type then the int in the buffer's byte order, so the buffer needs
        // five bytes free.
        buffer.put(type);
        buffer.putInt(value);
    }

    @Override
    public short getCommandId() {
        return 14;
    }

    @Override
    public String toString() {
        // value is left out of the string.
        return getClass().getSimpleName() + "{" +
                "type=" + type +
                '}';
    }
}
