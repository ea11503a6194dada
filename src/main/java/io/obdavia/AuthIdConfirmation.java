package io.obdavia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The last pairing step (command 30, answered by a status): confirms the authorization id the
 * device gave, led by an HMAC-SHA256 with the shared key over the id (4 bytes, little-endian) and
 * the device's nonce from its auth id answer.
 */
public class AuthIdConfirmation extends BaseCommand {

    public final int authId;
    public final byte[] authenticator;

    public AuthIdConfirmation(int authId, byte[] sharedKey, byte[] deviceNonce) {
        this.authId = authId;
        byte[] authIdBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(authId).array();
        this.authenticator = AuthenticatorMessage.hmac(sharedKey, authIdBytes, deviceNonce);
    }

    @Override
    public short getCommandId() {
        return 30;
    }

    @Override
    public int getPayloadLength() {
        return 32 + 4;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put(authenticator, 0, 32);
        buffer.putInt(authId);
    }
}
