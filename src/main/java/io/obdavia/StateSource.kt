package io.obdavia

import androidx.compose.foundation.interaction.Interaction as KeyHandler

/**
 * Provides a flow of key handler state.
 */
interface StateSource {
    val stateFlow: T11<KeyHandler>
}
