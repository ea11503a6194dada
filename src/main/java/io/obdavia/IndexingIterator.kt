package io.obdavia

/**
 * An [Iterator] that wraps another [Iterator] and adds a positional index to each element.
 *
 * This class takes an existing iterator and provides a new iterator that yields values
 * of type [IndexedValue]. Each [IndexedValue] contains the original element from the source iterator
 * and its zero-based index.
 *
 * **Inputs:**
 * - `iterator`: An [Iterator] of elements of type [T] to be wrapped.
 *
 * **Outputs:**
 * - An [Iterator] that produces [IndexedValue]<[T]> values.
 * Each value contains the original element and its index.
 *
 * @param T The type of elements in the source iterator.
 * @param iterator The source iterator to be wrapped.
 */
public class IndexingIterator<T>(private val iterator: Iterator<T>) : Iterator<IndexedValue<T>> {
    private var index = 0

    /**
     * Returns the next value in the sequence with an index.
     *
     * @return The next indexed element.
     */
    public override fun next(): IndexedValue<T> {
        // Arguments evaluate left to right, so the index advances even if iterator.next() then
        // throws. checkIndexOverflow rejects the negative value the counter wraps to after
        // Int.MAX_VALUE.
        return IndexedValue(index++.also { if (it < 0) throw ArithmeticException("Index overflow has happened.") }, iterator.next())
    }

    /**
     * Delegates directly, so no element is consumed by asking.
     */
    public override fun hasNext(): Boolean {
        return iterator.hasNext()
    }
}
