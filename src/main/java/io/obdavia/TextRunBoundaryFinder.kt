/*
 * Finds the next or previous valid cursor offset with TextPaint.getTextRunCursor. It treats the
 * whole text as one left-to-right run, so the returned positions do not split a character cluster.
 */
package io.obdavia

import android.graphics.Paint
import android.text.TextPaint

class TextRunBoundaryFinder(
    val text: CharSequence,
    val textPaint: TextPaint,
) : TextSegmentIterator() {

    override fun nextRunBoundary(offset: Int): Int {
        return textPaint.getTextRunCursor(
            text,
            0,
            text.length,
            false,
            offset,
            Paint.CURSOR_AFTER
        )
    }

    override fun previousRunBoundary(offset: Int): Int {
        return textPaint.getTextRunCursor(
            text,
            0,
            text.length,
            false,
            offset,
            Paint.CURSOR_BEFORE
        )
    }
}
