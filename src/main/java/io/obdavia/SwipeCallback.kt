package io.obdavia

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the user reorder the device list by dragging a row up or down (the rows handle their own
 * sideways swipes). beforeOnSwiped runs when a drag starts and afterOnSwiped when it ends, after
 * the adapter has reported the new order.
 */
class SwipeCallback(
    private val adapter: NukiDevicesAdapter,
    private val beforeOnSwiped: () -> Unit,
    private val afterOnSwiped: () -> Unit
) : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    private var moved = false

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.moveItem(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        moved = true
        return true
    }

    // No swipe directions are enabled, so ItemTouchHelper never calls this.
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            beforeOnSwiped()
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (moved) {
            moved = false
            adapter.commitOrder()
        }
        afterOnSwiped()
    }
}
