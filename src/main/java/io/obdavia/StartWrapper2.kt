package io.obdavia

import androidx.compose.foundation.interaction.Interaction as KeyHandler

/**
 * Only holds start and adds no members of its own.
 */
class StartWrapper2(val start: EmptyKeyEventHandler) : KeyHandler
