package io.obdavia;

import java.nio.ByteBuffer;

/**
 * Removes an authorization (see CommandTable.REMOVE_AUTHORIZATION): the authorization's id, the device's
 * challenge and the security PIN.
 */
public class AuthorizationPayload extends BaseCommand {
    public int authId;
    public byte[] challenge;
    public SessionKey securityPin;

    public AuthorizationPayload(int authId, byte[] challenge, SessionKey securityPin) {
        this.authId = authId;
        this.challenge = challenge;
        this.securityPin = securityPin;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.putInt(authId);
        buffer.put(challenge, 0, 32);
        securityPin.writeTo(buffer);
    }

    @Override
    public short getCommandId() {
        return CommandTable.REMOVE_AUTHORIZATION;
    }
}
