package io.obdavia

/**
 * Reading direction of text.
 */
public enum class TextDirection {
    /** Text goes from left to right.  */
    Ltr,

    /** Text goes from right to left.  */
    Rtl,
}
