/*
 * Computes horizontal pixel positions for text offsets from a LayoutResult, in primary or
 * secondary direction. All four public methods funnel into measure. Only the Cached variants ask
 * for line-boundary handling and store their result. The store holds a single entry, keyed by
 * offset, direction and whether the offset sits on a line edge.
 */
package io.obdavia

class CursorPositionCache(
    private val layout: LayoutResult
) {
    /**
     * Starts at -1, which no key from a non-negative offset can equal, so the first call always
     * measures.
     */
    private var cachedKey = -1
    private var cachedValue = 0f

    private fun measure(
        offset: Int,
        offsetAtBoundary: Boolean,
        cachable: Boolean,
        primary: Boolean
    ): Float {
        // True only when boundary handling is requested and the offset equals the start or end of
        // the line found for it.
        val isMultiParagraph = offsetAtBoundary &&
            LineFinder.find(layout.getLayoutInput(), offset, offsetAtBoundary).let { line ->
                offset == layout.getLineStart(line) || offset == layout.getLineEnd(line)
            }

        // Packs offset and both flags into one int: offset 5, primary, not on a line edge gives
        // 5*4+1 = 21.
        val key = offset * 4 + when {
            primary -> if (isMultiParagraph) 0 else 1
            else -> if (isMultiParagraph) 2 else 3
        }

        if (cachedKey == key) {
            return cachedValue
        }

        val measurement = when {
            primary -> layout.getPrimaryHorizontal(offset, offsetAtBoundary)
            else -> layout.getSecondaryHorizontal(offset, offsetAtBoundary)
        }

        if (cachable) {
            cachedKey = key
            cachedValue = measurement
        }

        return measurement
    }

    fun getPrimaryPosition(offset: Int) = measure(
        offset = offset,
        offsetAtBoundary = false,
        cachable = false,
        primary = true
    )

    fun getPrimaryPositionCached(offset: Int) = measure(
        offset = offset,
        offsetAtBoundary = true,
        cachable = true,
        primary = true
    )

    fun getSecondaryPosition(offset: Int) = measure(
        offset = offset,
        offsetAtBoundary = false,
        cachable = false,
        primary = false
    )

    fun getSecondaryPositionCached(offset: Int) = measure(
        offset = offset,
        offsetAtBoundary = true,
        cachable = true,
        primary = false
    )

}
