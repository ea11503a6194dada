/*
 * A coroutine context with no elements: a lookup finds nothing, fold returns its initial value,
 * adding a context yields that context, and removing a key leaves it unchanged.
 */
package io.obdavia

import kotlin.coroutines.CoroutineContext

import java.io.Serializable

object EmptyCoroutineContext : CoroutineContext, Serializable {

    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = null

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = initial

    override operator fun plus(context: CoroutineContext): CoroutineContext = context

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = this

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"
}
