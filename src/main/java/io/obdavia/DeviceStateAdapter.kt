/*
 * Exposes a list's scroll state through ItemBoundsState by reading its current layout info on each
 * access.
 */
package io.obdavia

class DeviceStateAdapter(private val state: ListState) : ItemBoundsState {

    override val itemCount: Int
        get() = state.layoutInfo.totalItemsCount

    override val position: Int
        get() = state.firstVisibleItemIndex

    override val currentIndex: Int
        get() {
            // Index of the last visible item; last() throws when nothing is visible, so check
            // hasItems first.
            val items = state.layoutInfo.visibleItemsInfo
            return items.last().index
        }

    override val hasItems: Boolean
        get() = state.layoutInfo.visibleItemsInfo.isNotEmpty()

    override fun dismiss() {
        state.remeasurement?.forceRemeasure()
    }
}
