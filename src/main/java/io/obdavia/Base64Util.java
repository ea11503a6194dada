package io.obdavia;

import android.util.Base64;

/**
 * Base64 for the byte fields of socket messages: encoded without line breaks, so the text sits in
 * one JSON string.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
