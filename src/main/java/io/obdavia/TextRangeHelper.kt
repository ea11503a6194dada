/*
 * Finds the text ranges a rectangle covers on a layout, segmenting by words when granularity is 1
 * and by graphemes otherwise.
 */
package io.obdavia

import android.graphics.RectF

internal object TextRangeHelper {
    fun TextLayoutInfo.findRangesForRect(
        rectF: RectF,
        granularity: Int,
        inclusionStrategy: (RectF, RectF) -> Boolean
    ) : IntArray? {
        val segmentFinder = if (granularity == 1) {
            WordFinder.create(TextSpan(text, wordIterator))
        } else {
            Tracing.begin()
            GraphemeFinder.create(BoundarySpan(text, textPaint))
        }
        // The caller's strategy receives both rectangles and decides each inclusion.
        val ranges = layout.getRangeForRect(
            rectF, segmentFinder
        ) { f, f0 ->
            inclusionStrategy(f, f0)
        }
        return ranges
    }
}
