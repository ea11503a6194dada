/*
 * Compares, hashes and searches byte-array regions given as half-open ranges, where from is
 * inclusive and to is exclusive.
 */
package io.obdavia;

/**
 * some helper functions for handling byte arrays
 */
public final class ByteArrays
{
    public static boolean regionEquals(byte[] a, int aFrom, int aTo, byte[] b, int bFrom, int bTo)
    {
        int aLength = aTo - aFrom;
        int bLength = bTo - bFrom;

        if (aLength != bLength)
            return false;

        // The same array and the same start with equal lengths means the very same region, so the
        // byte loop is skipped.
        if (a == b && aFrom == bFrom)
            return true;

        int ai = aFrom;
        int bi = bFrom;

        for (int i = 0; i < aLength; i++)
            if (a[ai++] != b[bi++])
                return false;

        return true;
    }

    public static int hashBytes(byte[] bytes, int start, int end)
    {
        // Uses the 31-multiplier scheme with signed bytes: for bytes {1, 2}, 31*1+1 = 32, then
        // 31*32+2 = 994.
        int hash = 1;
        for (int i = start; i < end; i++)
            hash = 31 * hash + bytes[i];
        return hash;
    }

    public static int indexOfByte(byte[] array, int start, byte value)
    {
        for (int i = start; i < array.length; i++)
            if (array[i] == value)
                return i;
        // When the value is absent the result is array.length, not -1, so callers can always use
        // it as an exclusive end.
        return array.length;
    }
}
