/*
 * Builds a chain of elements. An Element folds over, matches and tests only itself. Empty is the
 * identity that contributes nothing, and then joins two chains but skips an Empty right-hand side.
 */
package io.obdavia

import androidx.compose.ui.CombinedModifier

interface SettingsBuilder {
    fun <R> foldIn(initial: R, operation: (R, Element) -> R): R

    fun all(predicate: (Element) -> Boolean): Boolean

    fun or(predicate: (Element) -> Boolean): Boolean

    infix fun then(other: SettingsBuilder): SettingsBuilder =
        if (other === Empty) this else CombinedModifier(this, other)

    interface Element : SettingsBuilder {
        // On a single element, or and all both reduce to applying the predicate to it once.
        override fun or(predicate: (Element) -> Boolean): Boolean = predicate(this)

        override fun all(predicate: (Element) -> Boolean): Boolean = predicate(this)

        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)
    }

    companion object Empty : SettingsBuilder {
        /**
         * With no elements, or finds no match and all holds vacuously, so Empty returns false and
         * true.
         */
        override fun or(predicate: (Element) -> Boolean): Boolean = false
        override fun all(predicate: (Element) -> Boolean): Boolean = true
        /**
         * Together with the check in the default then, a chain joined with Empty on either side
         * returns the other side unchanged.
         */
        override infix fun then(other: SettingsBuilder): SettingsBuilder = other
        override fun <R> foldIn(initial: R, operation: (R, Element) -> R): R = initial
        override fun toString() = "Modifier"
    }
}
