/*
 * Command 60 that carries a 32-byte key and a two-byte key index; the index is checked at
 * construction.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class KeyWithIndexCommand extends BaseCommand {
    public byte[] key;
    public short keyIndex;

    public KeyWithIndexCommand(byte[] key, short keyIndex) {
        Preconditions2.checkKeyIndex(keyIndex);
        this.key = key;
        this.keyIndex = keyIndex;
    }

    @Override // io.obdavia.BaseCommand
    public void serialize(ByteBuffer byteBuffer) {
        // Exactly 32 bytes of the key are written; a shorter key makes ByteBuffer.put throw.
        byteBuffer.put(this.key, 0, 32);
        byteBuffer.putShort(this.keyIndex);
    }

    @Override
    public short getCommandId() {
        return 60;
    }
}
