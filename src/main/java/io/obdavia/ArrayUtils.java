/*
 * Returns an array of at least the requested length. A too-short array is replaced by a new, empty
 * one of the same component type; otherwise the same array comes back.
 */
package io.obdavia;

import java.lang.reflect.Array;

public class ArrayUtils {
    public static <T> T[] resizeArray(T[] array, int size) {
        if (array.length < size) {
            // The new array is created with the runtime component type, so the cast to T[] holds,
            // but no elements are copied into it.
            return (T[]) Array.newInstance(array.getClass().getComponentType(), size);
        } else {
            if (array.length > size) {
                // A longer array gets a null right after the used length, e.g. length 5 and size 3
                // nulls index 3.
                array[size] = null;
            }
            return array;
        }
    }
}
