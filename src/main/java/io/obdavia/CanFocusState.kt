/*
 * Holds one process-wide canFocus value that is unset until written. Reading it while unset goes
 * to fail, hasCanFocus reports whether it is set, and clearCanFocus unsets it again.
 */
package io.obdavia

import androidx.compose.ui.focus.FocusProperties

internal object CanFocusState : FocusProperties {
    private var canFocusValue: Boolean? = null

    override var canFocus: Boolean
        get() = canFocusValue ?: fail("canFocus is read before it is written")
        set(value) { canFocusValue = value }

    fun hasCanFocus(): Boolean = canFocusValue != null

    fun clearCanFocus() {
        canFocusValue = null
    }
}
