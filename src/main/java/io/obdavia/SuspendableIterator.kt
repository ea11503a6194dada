package io.obdavia

/**
 * An iterator whose [hasNextSuspending] check may suspend.
 */
interface SuspendableIterator<out E> {
    suspend fun hasNextSuspending(): Boolean

    /**
     * This call does not suspend, so any waiting belongs in hasNextSuspending before it.
     */
    fun next(): E
}
