/*
 * Registers and unregisters listeners that receive State values.
 */
package io.obdavia

interface StateListenerRegistry {
    fun addListener(listener: Listener1<State>)
    fun removeListener(listener: Listener1<State>)
}
