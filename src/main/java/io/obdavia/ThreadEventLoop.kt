package io.obdavia

import java.util.concurrent.locks.LockSupport

/**
 * Event loop that runs on a single [thread] and can wake it up.
 */
public abstract class ThreadEventLoop : EventLoop() {
    public abstract val thread: Thread

    public fun unpark() {
        val thread = thread
        // The calling thread is not parked when it runs this, so it is not unparked.
        if (Thread.currentThread() !== thread) {
            // the time source is looked up but the thread is unparked directly
            timeSource()
            LockSupport.unpark(thread)
        }
    }

    public open fun reschedule(now: Long, delayedTask: DelayedEventLoop.DelayedTask) {
        // Delayed tasks are handed to DefaultExecutor unless a subclass overrides this.
        DefaultExecutor.schedule(now, delayedTask)
    }
}
