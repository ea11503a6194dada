/*
 * A command with id 19 whose serialized form is seven zero bytes: one byte, a two-byte short and a
 * four-byte int.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class EmptyMessage extends BaseCommand {
    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put((byte)0);
        buffer.putShort((short)0);
        buffer.putInt(0);
    }

    @Override
    public short getCommandId() {
        return 19;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                '}';
    }
}
