/*
 * Wraps raw key bytes and prints them as hexadecimal through Kalium's HEX encoder.
 */
package io.obdavia;

import org.abstractj.kalium.encoders.Encoder;

/**
 * Wraps a 32-byte key.
 */
public class PublicKey {

    public final byte[] bytes;

    public PublicKey(byte[] bytes) {
        this.bytes = bytes;
        // The check runs after the assignment; the caller's array is stored as is, not copied.
        ByteArrayChecks.checkLength(bytes, 32);
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return Encoder.HEX.encode(bytes);
    }
}
