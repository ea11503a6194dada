/*
 * Describes the selection within one selectable text by raw handle offsets, plus the layout used
 * to map those offsets to positions. Positions and anchors are computed on each read through
 * TextLayoutUtils.positionFor, so they follow the layout the object holds. direction compares the
 * start and end offsets. hasChangedFrom compares the id and both current offsets but ignores slot
 * and the previous offset.
 */
package io.obdavia

import androidx.compose.ui.text.TextLayoutResult

class SelectionInfo(
    val selectableId: Long,
    val slot: Int,
    val rawStartHandleOffset: Int,
    val rawEndHandleOffset: Int,
    val rawPreviousHandleOffset: Int,
    val textLayoutResult: TextLayoutResult
) {
    fun createAnchor(offset: Int): Selection.Anchor =
        Selection.Anchor(position = TextLayoutUtils.positionFor(textLayoutResult, offset), offset = offset, selectableId = selectableId)

    val endPosition get() = TextLayoutUtils.positionFor(textLayoutResult, rawEndHandleOffset)

    val text get() = textLayoutResult.layoutInput.text.text

    /**
     * For example, start 5 and end 2 give CROSSED, while equal offsets give COLLAPSED.
     */
    val direction: HandleCrossing
        get() {
            return if (rawStartHandleOffset < rawEndHandleOffset) {
                HandleCrossing.NOT_CROSSED
            } else if (rawStartHandleOffset > rawEndHandleOffset) {
                HandleCrossing.CROSSED
            } else {
                HandleCrossing.COLLAPSED
            }
        }

    val length get() = text.length

    val startPosition get() = TextLayoutUtils.positionFor(textLayoutResult, rawStartHandleOffset)

    fun hasChangedFrom(o: SelectionInfo) =
        selectableId != o.selectableId || rawStartHandleOffset != o.rawStartHandleOffset || rawEndHandleOffset != o.rawEndHandleOffset

    override fun toString(): String {
        return "SelectionInfo(id=$selectableId, range=($rawStartHandleOffset-$startPosition,$rawEndHandleOffset-$endPosition), " +
                "prevOffset=$rawPreviousHandleOffset)"
    }
}
