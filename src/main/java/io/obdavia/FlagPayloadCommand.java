/*
 * Command 52 that serializes a flag byte, then 32 payload bytes, then an int counter, for 37 bytes
 * in all.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class FlagPayloadCommand extends BaseCommand {

    public boolean flag;
    public byte[] payload;
    public int counter;

    public FlagPayloadCommand(boolean flag, byte[] payload, int counter) {

        this.flag = flag;
        this.payload = payload;
        this.counter = counter;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        // The flag is written as one byte, 1 for true and 0 for false.
        buffer.put((byte) (flag ? 0x01 : 0x00));
        // Always copies the first 32 bytes, so a shorter payload makes ByteBuffer throw
        // IndexOutOfBoundsException.
        buffer.put(payload, 0, 32);
        buffer.putInt(counter);
    }

    @Override
    public short getCommandId() {
        return 52;
    }
}
