package io.obdavia

/**
 * One action a fob button can be set to: the label shown for it and the action code the device stores
 * (see [ChoiceOptions]). As a data class, two choices with the same label and code are equal.
 */
data class FobChoice(val text: TextResource, private val code: Byte) {
    /** The action code written to the fob's action fields. */
    fun value(): Byte = code
}
