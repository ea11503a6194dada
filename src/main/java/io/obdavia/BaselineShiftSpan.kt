/*
 * Shifts the text baseline by a multiple of the font ascent, applied identically when drawing and
 * when measuring.
 */
package io.obdavia

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import kotlin.math.ceil

open class BaselineShiftSpan(val multiplier: Float) : MetricAffectingSpan() {
    override fun updateDrawState(tp: TextPaint) {
        // Ascent is negative, so ceil rounds toward zero: -20 × 0.33 = -6.6 gives -6.
        tp.baselineShift += ceil(tp.ascent() * multiplier).toInt()
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift += ceil(textPaint.ascent() * multiplier).toInt()
    }
}
