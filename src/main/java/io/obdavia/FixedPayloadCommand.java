/*
 * Sends command 0x36 with a fixed 32-byte payload: serialize copies the first 32 bytes of data,
 * and throws if data holds fewer.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class FixedPayloadCommand extends BaseCommand {

    public byte[] data;

    public FixedPayloadCommand(byte[] data) {
        this.data = data;
    }

    @Override
    public void serialize(ByteBuffer out) {
        out.put(data, 0, 32);
    }

    @Override
    public short getCommandId() {
        return 0x36;
    }

    @Override
    public int getPayloadLength() {
        return 32;
    }
}
