package io.obdavia

import android.content.Context
import kotlin.math.roundToInt

/**
 * Converts between density-independent pixels and the screen's pixels.
 */
object DimensionUtils {
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    @JvmStatic
    fun pxToDp(px: Int, context: Context): Float = px / context.resources.displayMetrics.density
}
