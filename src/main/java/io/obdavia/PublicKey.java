package io.obdavia;

/**
 * Wraps a 32-byte key.
 */
public class PublicKey {

    public final byte[] bytes;

    /**
     * Requires exactly 32 bytes; the given array itself is stored and returned.
     */
    public PublicKey(byte[] bytes) {
        this.bytes = bytes;
        ByteArrayChecks.checkLength(bytes, 32);
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return ConstantsHolder23.sharedState.encode(bytes);
    }
}
