package io.obdavia

import androidx.annotation.StringRes

/** A text from a string resource; an emphasized text is shown bold. */
data class UiText(
    @StringRes val resId: Int,
    val emphasized: Boolean = false,
) {
    fun toTextResource(): TextResource = TextResource(resId, isBold = emphasized)
}
