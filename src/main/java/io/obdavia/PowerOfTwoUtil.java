/*
 * Rounds i up to a power of two: for 5, 4 has 29 leading zeros, so 1 << 3 gives 8; 8 stays 8.
 */
package io.obdavia;

public final class PowerOfTwoUtil {
    public static int roundUpToPowerOfTwo(int i) {
        return 1 << (32 - Integer.numberOfLeadingZeros(i - 1));
    }
}
