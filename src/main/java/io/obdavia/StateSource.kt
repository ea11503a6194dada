package io.obdavia

import kotlinx.coroutines.flow.Flow

/**
 * Provides a flow of key handler state.
 */
interface StateSource {
    val stateFlow: Flow<KeyHandler>
}
