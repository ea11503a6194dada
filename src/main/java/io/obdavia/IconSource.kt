package io.obdavia

import androidx.annotation.DrawableRes

/** A picture of a checklist item. */
sealed class IconSource {
    /** A drawable, drawn at the given fraction of the item's height. */
    data class IconRes(@DrawableRes val resId: Int, val opacity: Float = 1f) : IconSource()
}
