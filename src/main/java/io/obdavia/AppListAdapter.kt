/*
 * Keeps its own copy of the item list and redraws every row when that list is replaced. Each row
 * shows the item's icon resource and name, and its click listener captures that item.
 */
package io.obdavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the app picker's apps, each as its icon over its name; a tap hands the item to onClick.
 */
class AppListAdapter(private val onClick: (AppItem) -> Unit) :
    RecyclerView.Adapter<AppListAdapter.ViewHolder>() {

    private var items: List<AppItem> = emptyList()

    fun setItems(items: List<AppItem>) {
        // Because the list is copied, later changes to the caller's list are not shown until
        // setItems is called again.
        this.items = items.toList()
        // Refreshes every row, since no per-item difference is worked out.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_picker_app, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.icon)
        holder.name.text = item.name
        // The listener is set again on each bind, so a recycled row reports the item it shows now,
        // not the one it showed before.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.picker_app_icon)
        val name: TextView = view.findViewById(R.id.picker_app_name)
    }
}
