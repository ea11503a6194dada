/*
 * Command 24, whose payload serializes as seven zero bytes: one byte, one short and one int.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class EmptyPayloadCommand2 extends BaseCommand {

    @Override
    public short getCommandId() {
        return 24;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put((byte) 0);
        buffer.putShort((short) 0);
        buffer.putInt(0);
    }
}
