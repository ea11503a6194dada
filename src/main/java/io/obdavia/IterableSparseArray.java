/*
 * Lets a SparseArray's values be walked with for-each. The iterator reads them by position through
 * valueAt, so they come in ascending key order.
 */
package io.obdavia;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A SparseArray whose values can be walked with for-each, in key order.
 */
public class IterableSparseArray<T> extends SparseArray<T> implements Iterable<T> {

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                // size() is read again on every call rather than taken once, so the walk follows
                // the array's current size.
                return index < size();
            }

            @Override
            public T next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return valueAt(index++);
            }
        };
    }
}
