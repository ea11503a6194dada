/*
 * Modifier node that lets its element take focus only outside touch input mode. It reads the input
 * mode manager from the composition locals each time focus properties are applied.
 */
package io.obdavia

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusPropertiesModifierNode
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.InputModeManager
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalInputModeManager

private class FocusableNode:Modifier.Node(), CompositionLocalConsumerModifierNode, FocusPropertiesModifierNode
{
var focusable:Boolean = false

private val focusState:InputModeManager
get() = currentValueOf(LocalInputModeManager)

// Whether the node auto-invalidates follows the focusable flag.
override val shouldAutoInvalidate:Boolean
get() = focusable

override fun applyFocusProperties(focusProperties:FocusProperties)
{
	// Not focusable while the input mode is touch
	focusProperties.canFocus = (focusState.inputMode != InputMode.Touch)
}
}
