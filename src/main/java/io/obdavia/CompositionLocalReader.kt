package io.obdavia

import androidx.compose.runtime.CompositionLocal

/**
 * Gives access to the current value of a [CompositionLocal].
 */
interface CompositionLocalReader {
    /**
     * Declared as an extension property, so implementers read it as local.currentValue.
     */
    val <T> CompositionLocal<T>.currentValue: T
}
