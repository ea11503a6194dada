package io.obdavia

import androidx.compose.foundation.interaction.Interaction

/**
 * [MutableInteractionSource] is a source that [Interaction]s can be emitted into.
 */
interface MutableInteractionSource : StateSource {
    /**
     * Emits [interaction] into this source, suspending if required.
     */
    suspend fun emit(interaction: Interaction)

    /**
     * Tries to emit [interaction] into this source without suspending.
     *
     * @return whether [interaction] was emitted.
     */
    fun tryEmit(interaction: Interaction): Boolean
}
