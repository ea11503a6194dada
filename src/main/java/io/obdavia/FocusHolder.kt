package io.obdavia

import androidx.compose.foundation.interaction.Interaction as KeyHandler

/**
 * Exposes the focus placeholder through the KeyHandler interface.
 */
class FocusHolder(
    val focus: PlaceholderImplementation
) : KeyHandler
