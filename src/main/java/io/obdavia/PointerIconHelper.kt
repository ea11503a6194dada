package io.obdavia

import android.view.PointerIcon
import android.view.View

/**
 * Sets a view's pointer icon from a UI icon value: an Android icon is used as is, a system icon is
 * looked up by its type, and anything else falls back to the arrow.
 */
object PointerIconHelper {

    fun applyPointerIcon(view: View, pointerIcon: UiPointerIcon) {
        val pointerIconType: PointerIcon = when (pointerIcon) {
            is AndroidPointerIcon -> pointerIcon.pointerIcon
            is SystemPointerIcon -> PointerIcon.getSystemIcon(view.context, pointerIcon.type)
            else -> PointerIcon.getSystemIcon(view.context, PointerIcon.TYPE_ARROW)
        }
        if (view.pointerIcon != pointerIconType) {
            view.pointerIcon = pointerIconType
        }
    }
}
