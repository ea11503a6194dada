package io.obdavia

class KeyEventNode(
    var onKeyEvent: ((KeyInputEvent) -> Boolean)?,
    var onPreKeyEvent: ((KeyInputEvent) -> Boolean)?,
) : Modifier.Node2(), KeyInputModifierNode {
    /**
     * With no handler set, the event is reported as not consumed.
     */
    override fun onPreKeyEvent(event: KeyInputEvent): Boolean = this.onPreKeyEvent?.invoke(event) ?: false

    override fun onKeyEvent(event: KeyInputEvent): Boolean = this.onKeyEvent?.invoke(event) ?: false
}
