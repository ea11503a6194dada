/*
 * Gives a bottom sheet its nested-scroll behaviour and a saveable state. The scroll connection
 * routes drag and fling deltas along one axis into the sheet's anchored draggable state, before or
 * after a child scrolls. As a result, the sheet moves first on negative deltas and picks up any
 * motion the child leaves over. rememberSheetState creates and restores the SheetState that the
 * connection drives.
 */
package io.obdavia

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

internal val swipeThreshold = 22.dp

internal val sheetAnimationSpec: AnimationSpec<Float> = tween(300, easing = CJ0.d())

@OptIn(ExperimentalMaterial3Api::class)
internal fun nestedScrollConnection(
    sheetState: SheetState,
    orientation: Orientation,
    onFling: (velocity: Float) -> Unit
) = object : NestedScrollConnection {

    // Example, vertical: a user drag of y = -30 passes the filter, the sheet takes what it can,
    // and only that consumed amount is returned. Positive deltas and non-user sources return
    // Offset.Zero, so the child scrolls first.
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset = available.mainAxis().takeIf {
        // only negative deltas coming from user input are consumed before the child scrolls
        it < 0 && source == NestedScrollSource.UserInput
    }?.let {
        sheetState.anchoredDraggableState.dispatchRawDelta(it).toOffset()
    } ?: Offset.Zero

    // After the child scrolls, any leftover user-driven delta in either direction goes to the
    // sheet, so a list that has hit its end starts moving the sheet.
    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        available.mainAxis().takeIf {
            source == NestedScrollSource.UserInput
        }?.let {
            sheetState.anchoredDraggableState.dispatchRawDelta(it).toOffset()
        } ?: Offset.Zero

    override suspend fun onPreFling(available: Velocity): Velocity {
        val toFling = available.mainAxis()
        val currentOffset = sheetState.offset
        val minPosition = sheetState.anchoredDraggableState.anchors.minPosition()
        // The sheet takes the whole fling only when the fling is negative and the sheet sits above
        // its smallest anchor position. Otherwise Velocity.Zero leaves the velocity to the child.
        return if (toFling < 0 && currentOffset > minPosition) {
            onFling(toFling)
            available
        } else {
            Velocity.Zero
        }
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        // Whatever velocity the child left, zero included, is passed to onFling and reported as
        // fully consumed.
        onFling(available.mainAxis())
        return available
    }

    // These helpers pick the component along orientation, so the same logic serves horizontal and
    // vertical sheets.
    private fun Offset.mainAxis(): Float = if (orientation == Orientation.Horizontal) x else y

    private fun Velocity.mainAxis(): Float = if (orientation == Orientation.Horizontal) x else y

    private fun Float.toOffset(): Offset = if (orientation == Orientation.Horizontal) Offset(this, 0f) else Offset(0f, this)

}

@ExperimentalMaterial3Api
@Composable
fun rememberSheetState(
    skipPartiallyExpanded: Boolean = false,
    confirmValueChange: (SheetValue) -> Boolean = { true },
    initialValue: SheetValue = SheetValue.Hidden,
    skipHiddenState: Boolean = false
): SheetState {
    val density = LocalDensity.current
    // The state is rebuilt when either flag or the confirm callback changes. initialValue is not a
    // key, so a new value has no effect after first composition. The saver restores the state
    // after recreation using the current density.
    return rememberSaveable(
        skipPartiallyExpanded, confirmValueChange, skipHiddenState,
        saver = SheetState.Saver(
            skipPartiallyExpanded = skipPartiallyExpanded,
            confirmValueChange = confirmValueChange,
            density = density,
            skipHiddenState = skipHiddenState
        )
    ) {
        SheetState(
            skipPartiallyExpanded = skipPartiallyExpanded,
            density = density,
            initialValue = initialValue,
            confirmValueChange = confirmValueChange,
            skipHiddenState = skipHiddenState
        )
    }
}
