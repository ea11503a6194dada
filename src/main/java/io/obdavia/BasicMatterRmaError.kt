/*
 * Holds an error state made of display text, an optional button and a text-click callback, all
 * handed to BaseErrorState. Equality, hashing and the string form are written by hand over those
 * three values.
 */
package io.obdavia

class BasicMatterRmaError(
    override val text: TextResource,
    override val errorButton: ButtonData?,
    override val textClickAction: () -> Unit = NoOpAction,
) : BaseErrorState(text, errorButton, textClickAction) {

    /**
     * This is a single shared object, so two errors built with the default callback compare equal.
     * A fresh lambda per instance would usually make them differ.
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BasicMatterRmaError) return false

        if (text != other.text) return false
        if (errorButton != other.errorButton) return false
        if (textClickAction != other.textClickAction) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + (errorButton?.hashCode() ?: 0)
        result = 31 * result + textClickAction.hashCode()
        return result
    }

    override fun toString(): String {
        return "SmartLock4GBasicMatterRmaError(text=$text, errorButton=$errorButton, textClickAction=$textClickAction)"
    }
}
