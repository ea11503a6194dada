/*
 * Copies a type byte and an int value from a ByteReader and serializes them as a command with id
 * 0x24.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class StatusMessage extends BaseCommand {

    public byte type;
    public int value;

    public StatusMessage(ByteReader reader) {
        super();

        type = (byte) reader.getType();
        value = reader.getValue();
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put(type);
        buffer.putInt(value);
        // Two zero bytes end the payload, giving seven bytes: one for type, four for value and two
        // for padding.
        buffer.putShort((short) 0);
    }

    @Override
    public short getCommandId() {
        return 0x24;
    }
}
