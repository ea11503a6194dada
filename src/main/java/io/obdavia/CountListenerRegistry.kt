/*
 * Contract for registering and removing listeners that receive Int values.
 */
package io.obdavia

interface CountListenerRegistry {
    fun addListener(listener: Listener<Int>)
    fun removeListener(listener: Listener<Int>)
}
