/*
 * Internal contract exposing a coroutine context and a boolean attempt to select a clause.
 */
package io.obdavia

import kotlin.coroutines.CoroutineContext

internal interface SelectInstance<in R> {

    val context: CoroutineContext

    fun trySelect(clauseObject: Any, result: Any?): Boolean

    fun a(internalResult: Any?)
}
