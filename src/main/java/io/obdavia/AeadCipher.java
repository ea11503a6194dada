/*
 * Runs a native authenticated cipher under a fixed 32-byte key. Each call first requires a 24-byte
 * first argument. It then reshapes the data with ByteChecks.padded and runs NativeAead into a
 * buffer of the padded length. CipherInitializer.ensureInitialized runs before the native call,
 * and a false native result becomes a failure through ByteChecks.checkTrue.
 */
package io.obdavia;

@Deprecated
public class AeadCipher {
    public byte[] key;

    public AeadCipher(byte[] bArr) {
        this.key = bArr;
        // The key must be exactly 32 bytes.
        ByteChecks.requireLength(bArr, 32);
    }

    public byte[] decrypt(byte[] bArr, byte[] bArr2) {
        ByteChecks.requireLength(bArr, 24);
        // Decrypt pads to 16 and trims by 32, while encrypt pads to 32 and trims by 16, so the two
        // pairs of sizes must be changed together.
        byte[] padded = ByteChecks.padded(16, bArr2);
        byte[] allocate = ByteChecks.allocate(padded.length);
        CipherInitializer.ensureInitialized();
        ByteChecks.checkTrue(NativeAead.decrypt(allocate, padded, padded.length, bArr, this.key), "Decryption failed. Ciphertext failed verification");
        return ByteChecks.truncated(32, allocate);
    }

    public byte[] encrypt(byte[] bArr, byte[] bArr2) {
        ByteChecks.requireLength(bArr, 24);
        byte[] padded = ByteChecks.padded(32, bArr2);
        byte[] allocate = ByteChecks.allocate(padded.length);
        CipherInitializer.ensureInitialized();
        ByteChecks.checkTrue(NativeAead.encrypt(allocate, padded, padded.length, bArr, this.key), "Encryption failed");
        return ByteChecks.truncated(16, allocate);
    }
}
