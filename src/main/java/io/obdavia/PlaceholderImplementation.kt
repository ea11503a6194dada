package io.obdavia

import androidx.compose.foundation.interaction.Interaction

/**
 * Declares no body of its own and relies entirely on Interaction.
 */
class PlaceholderImplementation : Interaction
