/*
 * Measures text for layout decisions. One path reports whether extra spacing must be accounted
 * for. The other estimates the widest unbreakable segment by measuring only the longest candidates
 * rather than every segment.
 */
package io.obdavia

import androidx.emoji2.text.EmojiSpan

import android.text.Layout
import android.text.Spanned
import android.text.TextPaint

import java.text.BreakIterator
import java.util.PriorityQueue

fun isSpacingRequired(
    desiredWidth: Float,
    text: CharSequence,
    paint: TextPaint
): Boolean {
    return hasSpacingSpans(desiredWidth, text, paint)
}

/**
 * Splits the text at line-break opportunities for the paint's locale and returns the widest
 * measured candidate; for empty text the first next() is DONE, so the result is 0.
 */
fun getLongestLineWidth(text: CharSequence, paint: TextPaint): Float {
    val iterator = BreakIterator.getLineInstance(paint.textLocale)
    iterator.setText(CharSequenceIterator(text, 0, text.length))

    // Keeps the ten longest segments between line breaks; only these are measured
    val queue = PriorityQueue(
        10
    ) { a: Pair<Int, Int>, b: Pair<Int, Int> ->
        compareLineLength(a, b)
    }
    var maxLineWidth = 0f
    var start = 0
    var end = iterator.next()
    while (end != BreakIterator.DONE) {
        // The queue head is the shortest kept segment, so a longer one replaces it. For example,
        // with kept lengths 3 to 12, a 15-character segment evicts the 3.
        if (queue.size < 10) {
            queue.add(Pair(start, end))
        } else {
            val peek = queue.peek()
            if (peek != null && peek.second - peek.first < end - start) {
                queue.poll()
                queue.add(Pair(start, end))
            }
        }
        start = end
        end = iterator.next()
    }
    // Candidates are chosen by character count, so the result is only an estimate: a segment with
    // more, but narrower, characters can be kept while a wider, shorter one is dropped.
    val ranges = queue.iterator()
    while (ranges.hasNext()) {
        val range = ranges.next()
        maxLineWidth = Math.max(
            maxLineWidth,
            Layout.getDesiredWidth(text, range.first, range.second, paint)
        )
    }
    return maxLineWidth
}

/**
 * Shorter ranges sort first, which makes the PriorityQueue a min-heap on length; for example,
 * (0,4) against (4,10) gives 4 - 6 = -2.
 */
fun compareLineLength(a: Pair<Int, Int>, b: Pair<Int, Int>): Int {
    return a.second - a.first - (b.second - b.first)
}

// Returns true if the width is non-zero and the text has line height or emoji spans,
// or the paint has a non-zero letter spacing.
fun hasSpacingSpans(
    desiredWidth: Float,
    text: CharSequence,
    paint: TextPaint
): Boolean {
    if (desiredWidth == 0f) return false
    // Span lookups are done only on Spanned text; plain text can qualify only through letter
    // spacing.
    if (text is Spanned) {
        val spacingSpans = SpanFinder.hasSpan(text, LineHeightStyleSpan::class.java) ||
                SpanFinder.hasSpan(text, EmojiSpan::class.java)
        if (spacingSpans) return true
    }
    return paint.letterSpacing != 0f
}
