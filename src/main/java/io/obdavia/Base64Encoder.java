package io.obdavia;

import android.util.Base64;

/**
 * Base64 text for the byte payloads and signatures sent to and read from the server, on one line
 * (no wrapping), so that it stands in a JSON value as it is.
 */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(final byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(final String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
