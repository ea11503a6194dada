package io.obdavia;

/**
 * Checks of byte arrays before they are stored or sent: a key, nonce or other fixed-size field must have exactly
 * its length. A null array or one of another length throws IllegalArgumentException.
 */
public final class ByteArrayChecks {

    private ByteArrayChecks() {
    }

    public static void checkLength(byte[] bytes, int length) {
        if (bytes == null || bytes.length != length) {
            throw new IllegalArgumentException("expected " + length + " bytes, got "
                    + (bytes == null ? "null" : String.valueOf(bytes.length)));
        }
    }
}
