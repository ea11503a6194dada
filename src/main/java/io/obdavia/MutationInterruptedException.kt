/*
 * A cancellation exception that skips stack trace capture, which makes it cheap to throw.
 */
package io.obdavia

import java.util.concurrent.CancellationException

class MutationInterruptedException : CancellationException("Mutation interrupted") {
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
