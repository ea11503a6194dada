package io.obdavia;

/**
 * A key pair for the key exchange of pairing (CryptoOperations.generateKeyPair): the public key
 * goes to the device, the private key stays for computeSharedSecret.
 */
public final class CryptoKeyPair {
    private final byte[] publicKey;
    private final byte[] privateKey;

    public CryptoKeyPair(byte[] publicKey, byte[] privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public byte[] getPrivateKey() {
        return privateKey;
    }
}
