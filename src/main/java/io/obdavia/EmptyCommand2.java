/*
 * Command 0x21 whose serialized body is a single zero short of two bytes.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class EmptyCommand2 extends BaseCommand  {
    @Override
    public void serialize(ByteBuffer out) {
        out.putShort((short) 0);
    }

    @Override
    public short getCommandId() {
        return 0x21;
    }
}
