/*
 * Keeps one replayed Int as shared-flow state, seeded in init. Both value and tryAdd lock this
 * instance, so reading the last value and emitting value plus delta happen together.
 */
package io.obdavia

import kotlinx.coroutines.channels.BufferOverflow

internal class CounterFlow(initial: Int) :
    MutableSharedFlowImpl<Int>(
        1,
        Int.MAX_VALUE,
        BufferOverflow.DROP_OLDEST
    ), StateFlow<Int> {

    init {
        tryEmit(initial)
    }

    override val value: Int
        get() = synchronized(this) { lastReplayedValue() as Int }

    fun tryAdd(delta: Int): Boolean {
        return synchronized(this) {
            val c = lastReplayedValue() as Int
            val u = tryEmit(c + delta)
            u
        }
    }
}
