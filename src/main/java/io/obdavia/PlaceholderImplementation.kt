package io.obdavia

import androidx.compose.foundation.interaction.Interaction as KeyHandler

/**
 * Declares no body of its own and relies entirely on KeyHandler.
 */
class PlaceholderImplementation : KeyHandler
