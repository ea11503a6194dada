package io.obdavia

import androidx.compose.foundation.interaction.Interaction

/**
 * Declares no members of its own and adds nothing to Interaction.
 */
class EmptyKeyEventHandler : Interaction
