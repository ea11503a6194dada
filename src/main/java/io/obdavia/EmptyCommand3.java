/*
 * Defines a command with ID 8 whose serialized form is a fixed sequence carrying no fields.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class EmptyCommand3 extends BaseCommand {

    public EmptyCommand3() {
    }

    @Override
    public short getCommandId() {
        return 8;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        // Writes byte 10 then a two-byte zero, three bytes in all.
        buffer.put((byte)10);
        buffer.putShort((short) 0);
    }
}
