// Stand-in for Huawei Awareness Kit (com.huawei.hms.kit.awareness.barrier.internal.util.ArrayUtil; not served).
package com.huawei.hms.kit.awareness.barrier.internal.util;

import java.util.Collection;

/**
 * Emptiness checks: null counts as empty.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    public static boolean isEmpty(Object value) {
        return value == null;
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(int[] value) {
        return value == null || value.length == 0;
    }

    public static boolean isEmpty(Object[] value) {
        return value == null || value.length == 0;
    }
}
