/*
 * Defines the contract between selectable items and the object that manages selection across them.
 * Items register and unregister with it, selection state is exposed as a map keyed by long IDs,
 * and drag or selection updates are passed in together with layout coordinates and an adjustment.
 */
package io.obdavia

import androidx.collection.LongObjectMap
import androidx.compose.ui.layout.LayoutCoordinates

internal interface SelectionRegistrar {

    /**
     * Current selection for each selectable, keyed by its long ID.
     */
    public val selectionState: LongObjectMap<Selection>

    public val selectionAnchor: Long

    public fun registerSelectable(selectable: Selectable)

    public fun unregisterSelectable(selectable: Selectable): Selectable?

    public fun addSelectableId(selectableId: Long)

    public fun removeSelectableId(selectableId: Long)

    public fun updateSelection(
        layoutCoordinates: LayoutCoordinates,
        startPosition: Long,
        adjustment: SelectionAdjustment,
        isInTouchMode: Boolean,
    )

    public fun clearSelection()

    /**
     * Takes both the new and the previous position along with the handle being dragged, and
     * reports its outcome as a Boolean.
     */
    public fun handleDrag(
        layoutCoordinates: LayoutCoordinates,
        newPosition: Long,
        previousPosition: Long,
        isStartHandle: Boolean,
        adjustment: SelectionAdjustment,
        isInTouchMode: Boolean,
    ): Boolean
}
