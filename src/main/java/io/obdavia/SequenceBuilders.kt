/*
 * Builds sequences lazily from a suspending block. Each iterator() call runs iteratorOf again,
 * creating a fresh coroutine whose receiver and completion are both the new Vr3 iterator.
 */
package io.obdavia

import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

fun <T> iteratorOf(block: suspend SequenceScope<T>.() -> Unit): Iterator<T> {
    val iterator = Vr3<T>();

    iterator.h(
        block.createCoroutineUnintercepted(
            iterator, iterator
        )
    )
    return iterator
}

fun <T> sequenceOf(block: suspend SequenceScope<T>.() -> Unit): Sequence<T> =
    object : Sequence<T> {
        override fun iterator(): Iterator<T> {
            return iteratorOf(block)
        }
    }
