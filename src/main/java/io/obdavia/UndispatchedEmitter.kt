/*
 * Forwards each value downstream inside emitContext without dispatching, reusing the thread
 * context captured at construction.
 */
package io.obdavia

import kotlin.coroutines.CoroutineContext

class UndispatchedEmitter<T>(
    downstream: FlowEmitter<T>,
    private val emitContext: CoroutineContext
) : FlowEmitter<T> {
    // Thread context state of emitContext, captured once on construction
    private val contextValue = captureThreadContext(emitContext)
    /**
     * Built once and reused by every emit call.
     */
    private val emitFunction: suspend (T) -> Unit = { value: T -> downstream.emit(value) }
    override suspend fun emit(value: T) {
        withUndispatchedContext(emitContext, value, contextValue, emitFunction)
    }
}
