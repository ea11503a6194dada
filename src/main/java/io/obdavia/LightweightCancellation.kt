/*
 * A single shared cancellation exception that skips capturing a stack trace and uses
 * EMPTY_STACK_TRACE instead.
 */
package io.obdavia

import java.util.concurrent.CancellationException

internal object LightweightCancellation : CancellationException() {

    override fun fillInStackTrace(): Throwable {
        stackTrace = EMPTY_STACK_TRACE
        return this
    }
}
