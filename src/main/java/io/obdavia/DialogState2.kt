package io.obdavia

import androidx.annotation.StringRes

/** A progress dialog to show (with its message) or, when not visible, to take away. */
data class DialogState2(
    @StringRes val message: Int? = null,
    val isVisible: Boolean = true,
    val cancelable: Boolean = false,
) : DefaultsBase() {
    fun shouldShow() = isVisible

    @StringRes
    fun messageRes() = message
}
