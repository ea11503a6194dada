package io.obdavia;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Every method is static and never throws for a missing algorithm or empty input; failures surface
 * as an empty array or empty string instead.
 */
public class HashUtils {

    /**
     * Apply the specified hash function to the given string.
     *
     * @param hashFunction Hashing algorithm
     * @param input Input string
     * @return Byte array that represents the hash value
     */
    public static byte[] digest(final String hashFunction, final String input) {
        // Null or empty algorithm name or input yields an empty array rather than a hash of the
        // empty string.
        if (!TextUtils.isEmpty(hashFunction) && !TextUtils.isEmpty(input)) {
            try {
                MessageDigest digest = MessageDigest.getInstance(hashFunction);
                // Uses the platform default charset, so the same string can hash differently where
                // the default encoding differs.
                digest.update(input.getBytes());
                return digest.digest();
            } catch (NoSuchAlgorithmException ex) {
                // An unknown algorithm name is reported only as an empty result, which callers
                // cannot tell apart from empty input.
                return new byte[0];
            }
        }

        return new byte[0];
    }

    /**
     * Converts array of bytes into a string in hex format.
     *
     * @param bytes Input byte array
     * @return String in hex format
     */
    public static String toHex(final byte[] bytes) {
        final StringBuilder ret = new StringBuilder(bytes.length * 2);

        for (byte b : bytes) {
            // The mask turns a negative byte into 0..255 so each byte prints as exactly two
            // digits, e.g. -1 becomes "ff", not "ffffffff".
            ret.append(String.format(Locale.US, "%02x", b&0xff));
        }

        return ret.toString();
    }

    /**
     * Calculate SHA-1 hash for the external string.
     *
     * For the supplied input it returns a string (in hex) that represents the
     * calculated hash. If the input does not pass the emptiness check, an empty
     * string is returned as a result.
     *
     * @param input Plain text for the SHA-1 calculation
     * @return Calculated hash in hex as a {@link String}
     */
    public static String sha1Hex(final String input) {
        if (!TextUtils.isEmpty(input)) {
            // SHA-1 yields 20 bytes, so a non-empty input always gives a 40-character lowercase
            // hex string.
            return toHex(digest("SHA-1", input));
        }

        return "";
    }

}
