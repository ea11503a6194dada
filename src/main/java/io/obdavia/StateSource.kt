package io.obdavia

/**
 * Provides a flow of key handler state.
 */
interface StateSource {
    val stateFlow: T11<KeyHandler>
}
