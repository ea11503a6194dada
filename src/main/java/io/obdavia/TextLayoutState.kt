package io.obdavia

import androidx.compose.ui.graphics.Path

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow

/**
 * Holds the layout coordinates and the text layout result of a laid out text.
 */
open class TextLayoutState internal constructor(
    val layoutCoordinates: LayoutCoordinates?,
    val textLayoutResult: TextLayoutResult?
) {
    /**
     * Omitted arguments keep this instance's values.
     */
    fun copy(
        layoutCoordinates: LayoutCoordinates? = this.layoutCoordinates,
        textLayoutResult: TextLayoutResult? = this.textLayoutResult
    ): TextLayoutState = TextLayoutState(layoutCoordinates, textLayoutResult)

    /**
     * Returns the path for the text between [start] and [end], or null when there is no
     * text layout result.
     *
     * @param start the inclusive start offset to query a path
     * @param end the exclusive end offset to query a path
     */
    open fun getPathForRange(start: Int, end: Int): Path? =
        textLayoutResult?.getPathForRange(start, end)

    /**
     * Whether the text overflowed its height while its overflow mode is not Clip.
     */
    open val isTextOverflowing: Boolean
        get() = textLayoutResult?.let { textLayoutResult ->
            textLayoutResult.layoutInput.overflow != TextOverflow.Clip &&
                    textLayoutResult.didOverflowHeight
        } ?: false

    companion object {
        /**
         * Shared instance with no coordinates and no layout result.
         */
        internal val Empty = TextLayoutState(null, null)
    }

}
