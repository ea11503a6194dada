/*
 * Wraps a Lock so that blocking acquisition polls for cancellation. lock() retries tryLock in 50
 * ms slices and runs checkCancelled between attempts. An exception from checkCancelled ends the
 * wait without taking the lock.
 */
package io.obdavia

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class CancellableLock : DelegatingLock {
    private val checkCancelled: Runnable

    private val interruptedExceptionHandler: (InterruptedException) -> Unit

    constructor(
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit,
    ) : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

    constructor(
        delegate: Lock,
        checkCancelled: Runnable,
        interruptedExceptionHandler: (InterruptedException) -> Unit,
    ) : super(delegate) {
        this.checkCancelled = checkCancelled
        this.interruptedExceptionHandler = interruptedExceptionHandler
    }

    override fun lock() {
        try {
            while (!delegate.tryLock(50, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (exception: InterruptedException) {
            // An interrupt during tryLock goes to the handler instead of propagating, and lock()
            // then returns without holding the lock.
            interruptedExceptionHandler(exception)
        }
    }
}
