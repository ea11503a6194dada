/*
 * Lets RecyclerView rows be reordered by long-press drag, with swiping disabled. ItemTouchHelper
 * drives the callbacks. onSelectedChanged fires onStartDrag or onStopDrag and reports the selected
 * holder, onMove forwards source and target positions, and clearView reports the released holder,
 * all through TouchHelperContract.
 */
package io.obdavia

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemDragCallback(val touchHelperContract: TouchHelperContract, val onStartDrag: () -> Unit, val onStopDrag: () -> Unit) : ItemTouchHelper.Callback() {

	override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
	}

	override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
		// Any nonzero action state starts a drag; with a null holder it returns before
		// onItemSelected and the super call.
		if (actionState != 0) {
			onStartDrag()
			if (viewHolder == null) {
				return
			}
			touchHelperContract.onItemSelected(viewHolder)
		} else {
			onStopDrag()
		}
		super.onSelectedChanged(viewHolder, actionState)
	}

	public override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
		super.clearView(recyclerView, viewHolder)
		touchHelperContract.onItemCleared(viewHolder)
	}

	override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
		// Swipe flags are 0, matching isItemViewSwipeEnabled returning false, so onSwiped has
		// nothing to do.
		return ItemTouchHelper.Callback.makeMovementFlags(3, 0)
	}

	override fun isItemViewSwipeEnabled(): Boolean {
		return false
	}

	override fun isLongPressDragEnabled(): Boolean {
		return true
	}

	override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
		touchHelperContract.onItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
		return false
	}

	interface TouchHelperContract {
		fun onItemCleared(holder: RecyclerView.ViewHolder)
		fun onItemMoved(from: Int, to: Int)
		fun onItemSelected(holder: RecyclerView.ViewHolder)
	}
}
