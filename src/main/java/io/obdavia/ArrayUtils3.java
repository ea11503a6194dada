/*
 * Writes a value at an index and first swaps the array for a larger copy when the index lies past
 * its end. Callers must keep the returned array, because it may be a new object.
 */
package io.obdavia;

import java.lang.reflect.Array;

public final class ArrayUtils3 {
    public static int[] putGrowing(int[] array, int index, int value) {
        if (index + 1 > array.length) {
            int[] grown = new int[newCapacity(index)];
            // Copies every existing element; all of them lie before index here.
            System.arraycopy(array, 0, grown, 0, array.length);
            array = grown;
        }
        array[index] = value;
        return array;
    }

    public static <T> T[] putGrowing(T[] array, int index, T value) {
        if (index + 1 > array.length) {
            // Array.newInstance keeps the runtime component type, so the cast back to T[] holds.
            Object[] grown = (Object[]) Array.newInstance(array.getClass().getComponentType(), newCapacity(index));
            System.arraycopy(array, 0, grown, 0, array.length);
            array = (T[]) grown;
        }
        array[index] = value;
        return array;
    }

    /**
     * Capacity is 8 for any index up to 4 and twice the index above that; for example, index 10
     * gives 20 slots, which holds index 10.
     */
    public static int newCapacity(int index) {
        if (index <= 4) {
            return 8;
        }
        return index * 2;
    }
}
