/*
 * Writes no payload bytes and reports a fixed command id.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class EmptyPayloadCommand extends BaseCommand {
    @Override
    public void serialize(ByteBuffer writer) {
    }

    @Override
    public short getCommandId() {
        return 0x0020;
    }
}
