package io.obdavia;

public final class MathUtils {

    /**
     * 向无限大的方向取整到 2 的幂
     * @param value 数值
     * @return 2的幂
     */
    public static int roundUpToPowerOfTwo(int value) {
        // Example: 5 gives 8 (4 has 29 leading zeros, 1 << 3). Both 1 and 0 give 1.
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }
}
