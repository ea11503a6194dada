package io.obdavia;

/** Bit helpers for power-of-two table sizes. */
public final class BitUtils {

    private BitUtils() {}

    /** The exponent of the smallest power of two that is at least value (0 for values up to 1). */
    public static int log2(int value) {
        return value <= 1 ? 0 : 32 - Integer.numberOfLeadingZeros(value - 1);
    }
}
