/*
 * Backs a StateHolder value with Compose mutable state, so reads of value inside composition are
 * tracked and writes to it recompose those readers.
 */
package io.obdavia

import androidx.compose.runtime.mutableStateOf

class StateHolder2<S> internal constructor(
    initialState: S,
) : StateHolder<S>() {
    
    private val stateValue = mutableStateOf(initialState)
    private val stateCopy = mutableStateOf(initialState)

    override var value: S
        get() = stateValue.value
        set(value) {
            stateValue.value = value
        }

    override fun transitionTo(transition: iZ3<S>) {
    }

    override fun reset() {
    }

}
