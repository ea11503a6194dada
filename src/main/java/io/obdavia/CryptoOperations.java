/*
 * Contract for signing, verifying, symmetric encryption, key agreement and generation of keys,
 * salts and nonces, all on raw byte arrays.
 */
package io.obdavia;

public interface CryptoOperations {

    byte[] sign(byte[] data, byte[] secretKey, byte[] publicKey);

    boolean verify(byte[] publicKey, byte[] signature, byte[] data,
                   byte[] verificationKey);

    /**
     * encrypt takes data first, but decrypt below takes the data last, after key and nonce;
     * callers must follow each signature's own order.
     */
    byte[] encrypt(byte[] data, byte[] key, byte[] nonce);

    byte[] decrypt(byte[] key, byte[] nonce, byte[] data);

    byte[] computeSharedSecret(byte[] privateKey, byte[] publicKey);

    CryptoKeyPair generateKeyPair();

    byte[] generateSalt();

    byte[] generateNonce();

    /**
     * Unlike the other methods, this one takes an int and a short besides the byte arrays.
     */
    byte[] encryptFrame(int authenticator, byte[] sharedSecret, short pairingNonce, byte[] nonce);
}
