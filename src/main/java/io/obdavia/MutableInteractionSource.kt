package io.obdavia

import androidx.compose.foundation.interaction.Interaction as KeyHandler

/**
 * [MutableInteractionSource] is a source that [KeyHandler]s can be emitted into.
 */
interface MutableInteractionSource : StateSource {
    /**
     * Emits [interaction] into this source, suspending if required.
     */
    suspend fun emit(interaction: KeyHandler)

    /**
     * Tries to emit [interaction] into this source without suspending.
     *
     * @return whether [interaction] was emitted.
     */
    fun tryEmit(interaction: KeyHandler): Boolean
}
