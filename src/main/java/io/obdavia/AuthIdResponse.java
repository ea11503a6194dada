package io.obdavia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;

/**
 * The device's answer to the authorization data of a pairing (AUTH_ID, 7): its authenticator (an
 * HMAC-SHA256 with the shared key), the authorization id it gave the app, the 16-byte UUID of the
 * authorization and its own 32-byte nonce, which the app's confirmation answers.
 */
public class AuthIdResponse extends BleResponse {

    public byte[] authenticator = new byte[32];
    public int authId;
    public byte[] uuidBytes = new byte[16];
    public byte[] nonce = new byte[32];

    public AuthIdResponse(byte[] data) {
        parse(data);
    }

    @Override
    public short getCommandId() {
        return 7;
    }

    @Override
    public void readPayload(ByteBuffer payload) {
        payload.get(authenticator);
        authId = payload.getInt();
        payload.get(uuidBytes);
        payload.get(nonce);
    }

    public int getAuthId() {
        return authId;
    }

    public byte[] getUuidBytes() {
        return uuidBytes;
    }

    public byte[] getNonce() {
        return nonce;
    }

    /**
     * Whether the device holds the same shared key: its authenticator must be the HMAC-SHA256,
     * with the shared key, of the authorization id (4 bytes, little-endian), the UUID, the
     * device's nonce and the nonce the app sent with its authorization data.
     */
    public boolean verify(byte[] sharedKey, byte[] appNonce) {
        if (sharedKey == null || appNonce == null) {
            return false;
        }
        byte[] authIdBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(authId).array();
        byte[] expected = AuthenticatorMessage.hmac(sharedKey, authIdBytes, uuidBytes, nonce, appNonce);
        return MessageDigest.isEqual(expected, authenticator);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{cmd=" + getCommandId() + ", channel=" + getChannel() + ", authId=" + authId + "}";
    }
}
