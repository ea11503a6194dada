/*
 * Wraps a platform ColorFilter; create builds a BlendModeColorFilter2 from a packed color and a
 * blend mode.
 */
package io.obdavia

import android.graphics.ColorFilter

internal open class ComposeColorFilter(val colorFilter: ColorFilter) {
    companion object {
        fun create(
            color: Long,
            blendMode: Int = IntUtils.Companion.defaultMode(),
        ): ComposeColorFilter = BlendModeColorFilter2(color, blendMode)
    }
}
