package io.obdavia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.obdavia.ui.view.LockListItemView
import java.util.Collections

/**
 * The rows of the device list, one lock list item per device. Taps go to the callback with the
 * device's nuki id, swipes on an item to the swipe listener; items moved by dragging keep their new
 * order, which the callback receives once the drag ends.
 */
class NukiDevicesAdapter(
    private val callback: NukiListCallback,
    private val swipeListener: SwipeActionListener
) : RecyclerView.Adapter<NukiDevicesAdapter.ViewHolder>() {

    private val items = mutableListOf<Authorization>()

    class ViewHolder(val binding: LockListItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setItems(nukis: List<Authorization>) {
        val countChanged = nukis.size != items.size
        items.clear()
        items.addAll(nukis)
        notifyDataSetChanged()
        if (countChanged) {
            callback.onItemCountChanged(items.size)
        }
    }

    /** Rebinds the row of the given device, reading it again from the store. */
    fun refreshItem(nukiId: Int) {
        val index = items.indexOfFirst { it.nukiId == nukiId }
        if (index == -1) return
        AuthorizationStore.getById(nukiId)?.let { items[index] = it }
        notifyItemChanged(index)
    }

    fun moveItem(from: Int, to: Int) {
        Collections.swap(items, from, to)
        notifyItemMoved(from, to)
    }

    /** Reports the current order of the nuki ids to the callback. */
    fun commitOrder() {
        callback.onOrderChanged(items.map { it.nukiId })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LockListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val nuki = items[position]
        val itemView: LockListItemView = holder.binding.itemView
        itemView.actionDispatcher = swipeListener
        itemView.setAuthorization(nuki)
        itemView.setOnClickListener { callback.onNukiClicked(nuki.nukiId) }
    }

    override fun getItemCount(): Int = items.size
}
