package io.obdavia;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.agreement.X25519Agreement;
import org.bouncycastle.crypto.engines.Salsa20Engine;
import org.bouncycastle.crypto.engines.XSalsa20Engine;
import org.bouncycastle.crypto.generators.X25519KeyPairGenerator;
import org.bouncycastle.crypto.macs.Poly1305;
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.crypto.params.X25519KeyGenerationParameters;
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.X25519PublicKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.bouncycastle.util.Pack;

/**
 * The app's crypto (AppBootstrapper.getStorage): NaCl's box construction over BouncyCastle. Key pairs
 * and shared secrets are X25519 (the shared key is HSalsa20 of the raw agreement, as crypto_box_beforenm),
 * messages are XSalsa20-Poly1305 with the 16-byte tag first, signatures Ed25519.
 */
public class DefaultCryptoOperations implements CryptoOperations {

    private static final int KEY_BYTES = 32;
    private static final int NONCE_BYTES = 24;
    private static final int PAIRING_NONCE_BYTES = 32;
    private static final int MAC_BYTES = 16;
    private static final int SALT_BYTES = 16;

    private final SecureRandom random = new SecureRandom();

    @Override
    public byte[] sign(byte[] data, byte[] secretKey, byte[] publicKey) {
        Ed25519Signer signer = new Ed25519Signer();
        signer.init(true, new Ed25519PrivateKeyParameters(secretKey, 0));
        signer.update(data, 0, data.length);
        return signer.generateSignature();
    }

    @Override
    public boolean verify(byte[] publicKey, byte[] signature, byte[] data, byte[] verificationKey) {
        Ed25519Signer signer = new Ed25519Signer();
        signer.init(false, new Ed25519PublicKeyParameters(publicKey, 0));
        signer.update(data, 0, data.length);
        return signer.verifySignature(signature);
    }

    @Override
    public byte[] encrypt(byte[] data, byte[] key, byte[] nonce) {
        XSalsa20Engine cipher = newCipher(key, nonce);
        Poly1305 mac = newMac(cipher);
        byte[] out = new byte[MAC_BYTES + data.length];
        cipher.processBytes(data, 0, data.length, out, MAC_BYTES);
        mac.update(out, MAC_BYTES, data.length);
        mac.doFinal(out, 0);
        return out;
    }

    @Override
    public byte[] decrypt(byte[] key, byte[] nonce, byte[] data) {
        if (data.length < MAC_BYTES) {
            throw new SecurityException("message shorter than its authentication tag");
        }
        XSalsa20Engine cipher = newCipher(key, nonce);
        Poly1305 mac = newMac(cipher);
        byte[] tag = new byte[MAC_BYTES];
        mac.update(data, MAC_BYTES, data.length - MAC_BYTES);
        mac.doFinal(tag, 0);
        if (!org.bouncycastle.util.Arrays.constantTimeAreEqual(MAC_BYTES, tag, 0, data, 0)) {
            throw new SecurityException("message authentication failed");
        }
        byte[] out = new byte[data.length - MAC_BYTES];
        cipher.processBytes(data, MAC_BYTES, out.length, out, 0);
        return out;
    }

    @Override
    public byte[] computeSharedSecret(byte[] privateKey, byte[] publicKey) {
        X25519Agreement agreement = new X25519Agreement();
        agreement.init(new X25519PrivateKeyParameters(privateKey, 0));
        byte[] raw = new byte[agreement.getAgreementSize()];
        agreement.calculateAgreement(new X25519PublicKeyParameters(publicKey, 0), raw, 0);
        return hsalsa20(raw, new byte[16]);
    }

    @Override
    public CryptoKeyPair generateKeyPair() {
        X25519KeyPairGenerator generator = new X25519KeyPairGenerator();
        generator.init(new X25519KeyGenerationParameters(random));
        AsymmetricCipherKeyPair pair = generator.generateKeyPair();
        return new CryptoKeyPair(((X25519PublicKeyParameters) pair.getPublic()).getEncoded(),
                ((X25519PrivateKeyParameters) pair.getPrivate()).getEncoded());
    }

    @Override
    public byte[] generateSalt() {
        return randomBytes(SALT_BYTES);
    }

    /** The nonce the pairings send with their authorization data: 32 bytes, as AuthorizationDataMessage and the device's own in its auth id reply. */
    @Override
    public byte[] generateNonce() {
        return randomBytes(PAIRING_NONCE_BYTES);
    }

    /**
     * A command sealed for the device (SecureEncryptor: the authorization id, the key shared with the
     * device, the command id and its payload): a fresh 24-byte nonce, the authorization id (4 bytes)
     * and the sealed length (2 bytes), then the sealed plain frame: authorization id, command id and
     * payload, little-endian, closed by their CRC-16 (ByteEncoder.encode). The device's answers come
     * back in the same layout (EncryptedMessageReader, MessageDecryptor).
     */
    @Override
    public byte[] encryptFrame(int authenticator, byte[] sharedSecret, short pairingNonce, byte[] nonce) {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(Pack.intToLittleEndian(authenticator), 0, 4);
        frame.write(ByteEncoder.shortToBytes(pairingNonce), 0, 2);
        frame.write(nonce, 0, nonce.length);
        byte[] messageNonce = randomBytes(NONCE_BYTES);
        byte[] sealed = encrypt(ByteEncoder.encode(frame.toByteArray()), sharedSecret, messageNonce);
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        message.write(messageNonce, 0, NONCE_BYTES);
        message.write(Pack.intToLittleEndian(authenticator), 0, 4);
        message.write(ByteEncoder.shortToBytes((short) sealed.length), 0, 2);
        message.write(sealed, 0, sealed.length);
        return message.toByteArray();
    }

    private byte[] randomBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

    private static XSalsa20Engine newCipher(byte[] key, byte[] nonce) {
        XSalsa20Engine cipher = new XSalsa20Engine();
        cipher.init(true, new ParametersWithIV(new KeyParameter(key), nonce));
        return cipher;
    }

    /** The one-time Poly1305 key is the first 32 bytes of the key stream, as in crypto_secretbox. */
    private static Poly1305 newMac(XSalsa20Engine cipher) {
        byte[] macKey = new byte[KEY_BYTES];
        cipher.processBytes(macKey, 0, KEY_BYTES, macKey, 0);
        Poly1305 mac = new Poly1305();
        mac.init(new KeyParameter(macKey));
        return mac;
    }

    /** HSalsa20 of a 32-byte key and a 16-byte input: the Salsa20 core without the final addition. */
    private static byte[] hsalsa20(byte[] key, byte[] input) {
        int[] state = new int[16];
        state[0] = 0x61707865;
        state[5] = 0x3320646e;
        state[10] = 0x79622d32;
        state[15] = 0x6b206574;
        Pack.littleEndianToInt(key, 0, state, 1, 4);
        Pack.littleEndianToInt(input, 0, state, 6, 4);
        Pack.littleEndianToInt(key, 16, state, 11, 4);
        int[] mixed = new int[16];
        Salsa20Engine.salsaCore(20, state, mixed);
        int[] words = {0, 5, 10, 15, 6, 7, 8, 9};
        byte[] out = new byte[KEY_BYTES];
        for (int i = 0; i < words.length; i++) {
            Pack.intToLittleEndian(mixed[words[i]] - state[words[i]], out, i * 4);
        }
        Arrays.fill(mixed, 0);
        return out;
    }
}
