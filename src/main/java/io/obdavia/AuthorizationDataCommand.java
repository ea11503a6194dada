/*
 * Encodes an authorization answer as command 90: one accepted byte (1 or 0), the first 32 bytes of
 * authId, then whatever SessionKey.writeTo writes.
 */
package io.obdavia;

import java.nio.ByteBuffer;

public class AuthorizationDataCommand extends BaseCommand {
    public boolean accepted;
    public byte[] authId;
    public SessionKey payload;

    public AuthorizationDataCommand(boolean accepted, byte[] authId, SessionKey sk) {
        this.accepted = accepted;
        this.authId = authId;
        this.payload = sk;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put((byte) (accepted ? 1 : 0));
        // Exactly 32 bytes are copied. A longer authId is cut off, and a shorter one makes put
        // throw IndexOutOfBoundsException.
        buffer.put(authId, 0, 32);
        payload.writeTo(buffer);
    }

    @Override
    public short getCommandId() {
        return 90;
    }
}
