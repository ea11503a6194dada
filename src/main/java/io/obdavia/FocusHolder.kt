package io.obdavia

import androidx.compose.foundation.interaction.Interaction

/**
 * Exposes the focus placeholder through the Interaction interface.
 */
class FocusHolder(
    val focus: PlaceholderImplementation
) : Interaction
