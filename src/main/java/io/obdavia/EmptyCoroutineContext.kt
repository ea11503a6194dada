package io.obdavia

import java.io.Serializable

object EmptyCoroutineContext : CoroutineContext2, Serializable {

    /**
     * Holds no elements: lookups return null and fold returns the initial value.
     */
    override operator fun <E : CoroutineContext2.Element> get(key: CoroutineContext2.Key<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, CoroutineContext2.Element) -> R): R = initial

    /**
     * Empty plus x is x itself.
     */
    override operator fun plus(context: CoroutineContext2): CoroutineContext2 = context

    override fun minusKey(key: CoroutineContext2.Key<*>): CoroutineContext2 = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"
}
