package io.obdavia;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The pairing step after the key exchange (command 5, between the public key (3) and the
 * challenge (4) it answers): proves possession of the shared key with an HMAC-SHA256 over the
 * app's public key, the device's public key and the device's challenge.
 */
public class AuthenticatorMessage extends BaseCommand {

    public final byte[] authenticator;

    public AuthenticatorMessage(byte[] publicKey, byte[] remotePublicKey, byte[] challenge, byte[] sharedKey) {
        this.authenticator = hmac(sharedKey, publicKey, remotePublicKey, challenge);
    }

    static byte[] hmac(byte[] key, byte[]... parts) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            for (byte[] part : parts) {
                mac.update(part);
            }
            return mac.doFinal();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cannot compute authenticator", e);
        }
    }

    @Override
    public short getCommandId() {
        return 5;
    }

    @Override
    public int getPayloadLength() {
        return 32;
    }

    @Override
    public void serialize(ByteBuffer buffer) {
        buffer.put(authenticator, 0, 32);
    }
}
