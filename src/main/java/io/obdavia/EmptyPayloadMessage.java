/*
 * A command with id 0x0b whose serialized body is a single zero short, which is two bytes.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class EmptyPayloadMessage extends BaseCommand {
    public EmptyPayloadMessage() {
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.putShort((short) 0);
    }

    @Override
    public short getCommandId() {
        return 0x0b;
    }
}
