package io.obdavia

/**
 * The wall clock that tasks, results and events are stamped with, in milliseconds since the epoch;
 * callers read it under the names now, currentTimeMillis and current.
 */
open class TaskList {
    open fun now(): Long = System.currentTimeMillis()

    fun currentTimeMillis(): Long = now()

    fun getCurrent(): Long = now()
}
