/*
 * Declares a source that exposes a Flow of Compose Interaction events.
 */
package io.obdavia

import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.Flow

interface StateSource {
    val stateFlow: Flow<Interaction>
}
