/*
 * Adapts a Future to DisposableHandle: dispose cancels the future but does not interrupt a task
 * that is already running.
 */
package io.obdavia

import kotlinx.coroutines.DisposableHandle

import java.util.concurrent.Future

class FutureDisposableHandle(private val future: Future<*>) : DisposableHandle {
    override fun dispose() {
        future.cancel(false)
    }

    override fun toString(): String = "DisposableFutureHandle[$future]"
}
