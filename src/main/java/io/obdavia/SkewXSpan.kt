/*
 * Text span that adds a fixed skewX to the paint's current textSkewX for both drawing and
 * measuring, so stacked skews add up.
 */
package io.obdavia

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

open class SkewXSpan(private val skewX: Float): MetricAffectingSpan() {
    override fun updateDrawState(textPaint: TextPaint) { textPaint.textSkewX = skewX + textPaint.textSkewX }

    override fun updateMeasureState(textPaint: TextPaint) { textPaint.textSkewX = skewX + textPaint.textSkewX }
}
