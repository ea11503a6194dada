package io.obdavia

import androidx.annotation.StringRes

/** Makes the texts of a screen. */
object TextSource {
    /** The text of a string resource. */
    fun fromRes(@StringRes resId: Int): TextResource = TextResource(resId)
}
