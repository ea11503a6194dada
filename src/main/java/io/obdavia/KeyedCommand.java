/*
 * Command 71. Its body is the code as a 2-byte value, then exactly 32 key bytes, then a 4-byte
 * counter, 38 bytes in all.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class KeyedCommand extends BaseCommand {
    public byte[] key;
    public int code;
    public int counter;

    public KeyedCommand(int code, byte[] key, int counter) {
        this.code = code;
        this.key = key;
        this.counter = counter;
    }

    @Override
    public void serialize(ByteBuffer bb) {
        // The char cast keeps only the low 16 bits of code, so 65537 is written as 1.
        bb.putChar((char) code);
        // Only the first 32 bytes of key are written; a shorter key makes put throw
        // IndexOutOfBoundsException.
        bb.put(key, 0, 32);
        bb.putInt(counter);
    }

    @Override
    public short getCommandId() {
        return 71;
    }
}
