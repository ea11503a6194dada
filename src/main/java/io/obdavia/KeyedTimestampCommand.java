/*
 * Command 29. Its 36-byte body is the first 32 bytes of key followed by the 4-byte counter.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class KeyedTimestampCommand extends BaseCommand {
    public byte[] key;
    public int counter;

    public KeyedTimestampCommand(byte[] key, int counter) {
        this.key = key;
        this.counter = counter;
    }

    @Override
    public void serialize(ByteBuffer bb) {
        // A key shorter than 32 bytes makes put throw IndexOutOfBoundsException; any extra bytes
        // are ignored.
        bb.put(key, 0, 32);
        bb.putInt(counter);
    }

    @Override
    public short getCommandId() {
        return 29;
    }
}
