/*
 * Lazily flattens a sequence: each source element is transformed, turned into an inner iterator,
 * and that iterator's elements are yielded in order, with empty inner iterators skipped.
 */
package io.obdavia

internal class TransformingSequence<T, R, E>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
    private val iterator: (R) -> Iterator<E>,
) : Sequence<E> {
    override fun iterator(): Iterator<E> = object : Iterator<E> {
        val iterator = sequence.iterator()
        var currentIterator: Iterator<E>? = null

        // Moves to the next non-empty inner iterator; false once the source is exhausted
        private fun advance(): Boolean {
            // Loops until an inner iterator has elements, dropping an exhausted one first; a
            // current iterator with elements returns at once, so repeated hasNext calls consume
            // nothing.
            while ((currentIterator?.hasNext() != true)) {
                if (currentIterator != null) {
                    currentIterator = null
                    continue
                }

                if (!iterator.hasNext()) return false
                val next = iterator.next()
                val nextIterator = iterator(transformer(next))
                if (nextIterator.hasNext()) {
                    currentIterator = nextIterator
                    break
                }
            }
            return true
        }

        override fun hasNext() = advance()

        override fun next(): E {
            if (!advance()) throw NoSuchElementException()
            return currentIterator!!.next()
        }
    }
}
