/*
 * Checks the frame encryptFrame builds: a 24-byte nonce, the authorization id as a little-endian
 * int, then a little-endian short length, followed by ciphertext that decrypts with the same key
 * and nonce. It also checks that the key's bytes do not show up in the frame.
 */
package io.obdavia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import org.junit.Test;

/** A command as SecureEncryptor hands it to the device: sealed with the shared key, never carrying it. */
public class SealedCommandTest {

    @Test
    public void commandIsSealedWithTheSharedKeyUnderTheAuthorizationId() {
        DefaultCryptoOperations crypto = new DefaultCryptoOperations();
        byte[] key = crypto.computeSharedSecret(crypto.generateKeyPair().getPrivateKey(), crypto.generateKeyPair().getPublicKey());
        byte[] payload = {1, 2, 3};

        byte[] message = crypto.encryptFrame(0x11223344, key, (short) 0x0d, payload);

        ByteBuffer in = ByteBuffer.wrap(message).order(ByteOrder.LITTLE_ENDIAN);
        byte[] nonce = new byte[24];
        in.get(nonce);
        assertEquals(0x11223344, in.getInt());
        // The length counts only the ciphertext. The 24 nonce bytes, 4 id bytes and 2 length bytes
        // make the 30-byte header, which is why decryption starts at offset 30.
        assertEquals(message.length - 30, in.getShort());
        assertFalse(Arrays.toString(message).contains(Arrays.toString(key).replaceAll("[\\[\\]]", "")));

        byte[] plain = crypto.decrypt(key, nonce, Arrays.copyOfRange(message, 30, message.length));
        assertArrayEquals(ByteEncoder.encode(new byte[] {0x44, 0x33, 0x22, 0x11, 0x0d, 0x00, 1, 2, 3}), plain);
    }
}
