/*
 * A Compose modifier node that passes pre-key and key events to handlers that can be swapped. A
 * null handler reports the event as not consumed, so it travels on.
 */
package io.obdavia

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyInputModifierNode

internal class KeyInputNode(
    private var onEvent: ((KeyEvent) -> Boolean)?,
    private var onPreEvent: ((KeyEvent) -> Boolean)?,
) : Modifier.Node(), KeyInputModifierNode {
    override fun onPreKeyEvent(event: KeyEvent): Boolean =
        onPreEvent?.invoke(event) ?: false

    override fun onKeyEvent(event: KeyEvent): Boolean = onEvent?.invoke(event) ?: false

    /**
     * The new handler takes effect on the next event, and null makes later events pass through
     * unhandled.
     */
    fun setOnEvent(onEvent: ((KeyEvent) -> Boolean)?) {
        this.onEvent = onEvent
    }

    fun setOnPreEvent(onPreEvent: ((KeyEvent) -> Boolean)?) {
        this.onPreEvent = onPreEvent
    }
}
