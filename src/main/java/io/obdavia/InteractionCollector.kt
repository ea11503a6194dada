/*
 * Serves as the collector for a stream of Compose interactions, forwarding each emitted value to
 * handleInteraction, which drives a ripple instance within the given coroutine scope.
 */
package io.obdavia

import androidx.compose.foundation.interaction.Interaction as KeyHandler

import androidx.compose.foundation.interaction.PressInteraction
import kotlinx.coroutines.CoroutineScope

class InteractionCollector(
    private val instance: RippleIndicationInstance,
    private val scope: CoroutineScope
) : FlowEmitter<KeyHandler> {

    suspend fun handleInteraction(interaction: KeyHandler) {
        when (interaction) {
            is PressInteraction.Press -> {
                instance.addRipple(interaction, scope)
            }

            is PressInteraction.Release -> {
                // Release and Cancel both remove the ripple keyed by their originating press, not
                // by the event itself.
                instance.removeRipple(interaction.press)
            }

            is PressInteraction.Cancel -> {
                instance.removeRipple(interaction.press)
            }

            else -> {
                instance.updateStateLayer(interaction, scope)
            }
        }
    }

    override suspend fun emit(value: KeyHandler) {
        handleInteraction(value)
    }
}
