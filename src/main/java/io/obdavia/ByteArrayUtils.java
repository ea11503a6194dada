package io.obdavia;

import java.util.Arrays;
import java.util.Collection;

/**
 * Helpers for byte arrays that compare and copy by content.
 */
public final class ByteArrayUtils {

    private ByteArrayUtils() {
    }

    /** A copy of the array (null stays null). */
    public static byte[] copy(byte[] array) {
        return array == null ? null : array.clone();
    }

    /** Whether the collection holds an array with the same content as the given one. */
    public static boolean containsArray(Collection<byte[]> arrays, byte[] array) {
        for (byte[] candidate : arrays) {
            if (Arrays.equals(candidate, array)) {
                return true;
            }
        }
        return false;
    }
}
