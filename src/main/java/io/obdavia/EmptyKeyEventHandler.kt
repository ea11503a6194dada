package io.obdavia

import androidx.compose.foundation.interaction.Interaction as KeyHandler

/**
 * Declares no members of its own and adds nothing to KeyHandler.
 */
class EmptyKeyEventHandler : KeyHandler
