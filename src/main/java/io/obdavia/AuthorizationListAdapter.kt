/*
 * RecyclerView adapter that shows a list of Authorization items and lets the user reorder them by
 * dragging. The layout depends on the total count: with fewer than three items, every row is a
 * large single-lock card; otherwise, every row is a compact list row. For this reason, setDevices
 * and removeByNukiId redraw the whole list. The drag callbacks highlight the picked row, move the
 * item step by step in items and report the new id order, then restore the row when the drag ends.
 */
package io.obdavia

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import io.obdavia.ui.view.LockListItemView
import io.obdavia.ui.view.SingleLockView
import java.util.Collections

class AuthorizationListAdapter(
    private val callback: AuthorizationCallback,
    private val callbackOnSwipeAction: SwipeActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemDragCallback.TouchHelperContract {

    companion object

    private var items = ArrayList<Authorization>()

    fun setDevices(devicesList: List<Authorization>) {
        // The incoming list is copied, so later changes to the caller's list do not affect the
        // adapter.
        items = ArrayList(devicesList)
        notifyDataSetChanged()
    }

    fun removeByNukiId(nukiId: Int) {
        // The item is removed from items and all rows are refreshed, since the layout depends on
        // the count. Unknown ids are ignored.
        items.indexOfFirst { it.nukiId == nukiId }
            .takeIf { it >= 0}
            ?.let {
                items.removeAt(it)
                notifyDataSetChanged()
            }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The type depends on the count, not on the position: with 2 items both rows are type 1, and
     * with 3 items all rows are type 2.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemCount < 3) 1 else 2
    }

    /**
     * The callback gets the count even when there is one item, but a lone item gets no highlight.
     */
    override fun onItemSelected(viewHolder: RecyclerView.ViewHolder) {

        callback.onDragStart(itemCount)
        if (itemCount == 1) {
            return
        }
        if (viewHolder is SingleViewHolder) {
            val view = viewHolder.itemView as SingleLockView
            view.lockView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200)
            view.setBackgroundColor(view.resources.getColor(R.color.drag_highlight))
        } else if (viewHolder is LockViewHolder) {
            val view = viewHolder.itemView as LockListItemView
            view.lockView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200)
            view.setBackgroundColor(view.resources.getColor(R.color.drag_highlight))
        }
    }

    /**
     * The item moves one step at a time, so the rows in between keep their order. For example,
     * moving from 0 to 2 in [A,B,C] swaps (0,1) to give [B,A,C], then swaps (1,2) to give [B,C,A].
     */
    override fun onItemMoved(from: Int, to: Int) {
        if (from < to) {
            for (i in from until to) {
                Collections.swap(items, i, i + 1)
            }
        } else {
            for (i in from downTo to + 1) {
                Collections.swap(items, i, i - 1)
            }
        }
        notifyItemMoved(from, to)
        // The full list of ids in the new order is reported after every single-step move, not only
        // when the drag ends.
        callback.onOrderChanged(items.map { it.nukiId })
    }

    override fun onItemCleared(viewHolder: RecyclerView.ViewHolder) {
        if (itemCount == 1) {
            return
        }
        if (viewHolder is SingleViewHolder) {
            val view = viewHolder.itemView as SingleLockView
            view.lockView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200)
            view.setBackgroundColor(Color.TRANSPARENT)

            // Both card rows are rebound, so the divider, which appears only on position 0,
            // follows whichever card is now on top.
            notifyItemChanged(0)
            notifyItemChanged(1)
        } else if (viewHolder is LockViewHolder) {
            val view = viewHolder.itemView as LockListItemView
            view.lockView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200)
            view.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast assumes that the holder was created for the type that the current count gives,
        // which holds as long as every count change is followed by a full notify.
        if (getItemViewType(position) == 1) {
            val singleViewHolder = holder as SingleViewHolder
            val item = items[position]
            singleViewHolder.bind(item)
        } else {
            val listViewHolder = holder as LockViewHolder
            val item = items[position]
            listViewHolder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == 1) {
            val binding = ItemSingleLockBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return SingleViewHolder(binding)
        } else {
            val binding = ItemLockListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return LockViewHolder(binding)
        }
    }

    inner class SingleViewHolder(val binding: ItemSingleLockBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(authorization: Authorization) = with (binding) {
            // The parent's height is only known after layout, so the card size is set in a
            // one-shot layout listener that removes itself on its first call.
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // If the parent is not a ViewGroup, the height is 0. With a parent 1200 px
                    // tall, two items get 600 px each, and one item gets 1200 px.
                    val h = binding.root.parent.let { 
                        (it as? ViewGroup)?.height ?: 0                        
                    } 
                    if (itemCount == 2) {
                        binding.root.layoutParams.height = h / 2
                        binding.root.setShowAdditionalInfo(true)
                    } else {
                        binding.root.layoutParams.height = h
                        binding.root.setShowAdditionalInfo(false)
                    }
                }
            })

            root.setView(authorization)
            root.actionHandler = callbackOnSwipeAction
            root.setOnClickListener {
                callback.onAuthorizationClick(authorization.nukiId)
            }
            // The divider separates the two stacked cards, so only the upper one shows it.
            if (itemCount == 2 && bindingAdapterPosition == 0) {
                divider.show()
            } else {
                divider.hide()
            }
        }
    }

    inner class LockViewHolder(val binding: ItemLockListBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(authorization: Authorization) = with (binding) {
            root.setAuthorization(authorization)
            root.actionDispatcher = callbackOnSwipeAction
            root.setOnClickListener {
                callback.onAuthorizationClick(authorization.nukiId)
            }
        }
    }
}
