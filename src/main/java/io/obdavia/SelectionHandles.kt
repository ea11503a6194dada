/*
 * Helpers for text selection handles. They give a fixed 25 by 25 size as raw dp numbers rather
 * than pixels, a semantics key for handle info, and left or right placement by text direction and
 * crossing.
 */
package io.obdavia

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.unit.dp

private val handleWidth = 25.dp.value
private val handleHeight = 25.dp.value
internal fun shiftPositionUp(position: Offset) = Offset(position.x, position.y - 1f)
internal val selectionHandleInfoKey =
    SemanticsPropertyKey<SelectionHandleInfo>("SelectionHandleInfo")

internal fun getHandleWidth(): Float = handleWidth

internal fun getHandleHeight(): Float = handleHeight

/**
 * A null direction is never left. For example, Rtl with crossed handles counts as left.
 */
internal fun isLeftHandle(direction: ResolvedTextDirection?, areHandlesCrossed: Boolean): Boolean {
    return direction == ResolvedTextDirection.Ltr && !areHandlesCrossed ||
            direction == ResolvedTextDirection.Rtl && areHandlesCrossed
}

internal fun isLeftHandleOf(
    isStartHandle: Boolean,
    direction: ResolvedTextDirection?,
    handlesCrossed: Boolean
): Boolean {
    // The end handle takes the opposite side. For example, a start handle on uncrossed Rtl text is
    // on the right, so the end handle is on the left.
    return if (isStartHandle) {
        isLeftHandle(direction, handlesCrossed)
    } else {
        !isLeftHandle(direction, handlesCrossed)
    }
}
