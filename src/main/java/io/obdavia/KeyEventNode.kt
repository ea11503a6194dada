/*
 * Forwards pre-key and key events to optional lambdas; a missing lambda reports the event
 * unhandled by returning false.
 */
package io.obdavia

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyInputModifierNode

/**
 * The handlers are mutable vars, so they can be replaced on an existing node.
 */
class KeyEventNode(
    var onKeyEvent: ((KeyInputEvent) -> Boolean)?,
    var onPreKeyEvent: ((KeyInputEvent) -> Boolean)?,
) : Modifier.Node2(), KeyInputModifierNode {
    override fun onPreKeyEvent(event: KeyInputEvent): Boolean = this.onPreKeyEvent?.invoke(event) ?: false

    override fun onKeyEvent(event: KeyInputEvent): Boolean = this.onKeyEvent?.invoke(event) ?: false
}
