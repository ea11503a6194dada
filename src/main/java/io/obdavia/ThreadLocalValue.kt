/*
 * Keeps one value per thread. The main thread's value sits in a plain field, while other threads
 * read a shared map from an AtomicReference without locking and write to it only under the lock.
 */
package io.obdavia

import java.util.concurrent.atomic.AtomicReference

class ThreadLocalValue<T> {

    private var mainThreadValue: T? = null
    private val threadValues = AtomicReference(ThreadValueMaps.empty())
    private val lock: Any = Object()

    fun get(): T? {
        val currentThread = Thread.currentThread()
        val threadId = currentThread.id

        return if (threadId == MainThreadInfo.mainThreadId()) {
            mainThreadValue
        } else {
            @Suppress("UNCHECKED_CAST")
            threadValues.get().get(threadId) as T?
        }
    }

    fun set(value: T) {
        val currentThread = Thread.currentThread()
        val threadId = currentThread.id

        if (threadId == MainThreadInfo.mainThreadId()) {
            mainThreadValue = value
            return
        }

        synchronized(lock) {
            val previous = threadValues.get()
            // When trySet cannot store the value in the current map, a new map holding it is
            // published in one step, so readers see either the old map or the new one.
            if (!previous.trySet(threadId, value)) {
                threadValues.set(previous.withValue(threadId, value))
            }
        }
    }
}
