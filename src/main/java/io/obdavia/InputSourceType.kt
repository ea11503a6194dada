/*
 * Inline wrapper over an Int naming an input source; the private constructor leaves only the touch
 * (1) and keyboard (2) instances.
 */
package io.obdavia

@JvmInline
value class InputSourceType
private constructor(
    val value: Int
) {
    override fun toString(): String = when (this) {
        TOUCH -> "Touch"
        KEYBOARD -> "Keyboard"
        else -> "Error"
    }

    companion object {
        val TOUCH = InputSourceType(1)
        val KEYBOARD = InputSourceType(2)
    }
}
