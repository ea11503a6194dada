package io.obdavia

/** A button of a step with its text and what a tap does (a [ButtonState]). */
fun ButtonComponent(text: TextResource, onClick: () -> Unit): ButtonState = ButtonState(text = text, onClick = onClick)
