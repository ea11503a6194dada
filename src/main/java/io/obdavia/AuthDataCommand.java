/*
 * A command with id 0x3b that serializes as one key-index byte, then 32 key bytes, then the
 * session-key payload written by the payload itself.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthDataCommand extends BaseCommand {
    public short keyIndex;
    public byte[] key;
    public SessionKey payload;

    public AuthDataCommand(short keyIndex, byte[] key, SessionKey payload) {
        super();
        this.keyIndex = keyIndex;
        this.key = key;
        this.payload = payload;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        // Only the low 8 bits of keyIndex reach the buffer.
        buffer.put((byte)keyIndex);
        // Exactly 32 bytes are written, so key must hold at least 32 and the buffer must have room
        // or put throws.
        buffer.put(key, 0, 32);
        payload.writeTo(buffer);
    }

    @Override
    public short getCommandId() {
        return 0x3b;
    }
}
