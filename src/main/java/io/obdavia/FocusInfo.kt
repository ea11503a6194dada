package io.obdavia

/**
 * Focus queries a focus state answers: whether it or a child has focus, and whether it is focused
 * itself.
 */
interface FocusInfo {
    val hasFocus: Boolean
    val isFocused: Boolean
}
