/*
 * Builds the sidebar menu rows in code, with no layout files: a header row is a vertical
 * LinearLayout holding a 1-pixel divider above a title, and an entry row is a single TextView.
 * getItemViewType sends Header entries to the header holder and every other entry to the item
 * holder. setItems replaces the whole list and redraws it. Each entry's click listener reads the
 * callback only when tapped, so setCallback may be called before or after setItems.
 */
package io.obdavia

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the sidebar menu: group headers (with a divider above when asked) and the entries under
 * them. A tap on an entry hands its action to the callback.
 */
class MenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A copy of the list passed to setItems, so changing the caller's list later does not change
     * what is shown.
     */
    private val items = ArrayList<MenuEntry>()
    /**
     * Null until setCallback is called; a tap before then does nothing because the listener uses a
     * safe call.
     */
    private var callback: MenuCallback? = null

    fun setItems(entries: List<MenuEntry>) {
        items.clear()
        items.addAll(entries)
        // The whole list is replaced with no diff, so every visible row is rebound.
        notifyDataSetChanged()
    }

    fun setCallback(callback: MenuCallback) {
        this.callback = callback
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (items[position] is MenuEntry.Header) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return if (viewType == TYPE_HEADER) {
            val row = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val divider = View(context)
            // Full width and exactly 1 pixel high; no colour is set here.
            row.addView(divider, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
            val title = TextView(context)
            row.addView(title)
            // The row is the holder's itemView, so it takes RecyclerView.LayoutParams to fill the
            // list's width.
            row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            HeaderHolder(row, divider, title)
        } else {
            val title = TextView(context)
            title.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            ItemHolder(title)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val entry = items[position]) {
            is MenuEntry.Header -> {
                // This cast holds because getItemViewType returned the header type for this
                // position.
                holder as HeaderHolder
                // GONE rather than INVISIBLE, so a header without a divider gives up the pixel as
                // well. It is set on every bind because a recycled holder may have shown a divider
                // before.
                holder.divider.visibility = if (entry.showDivider) View.VISIBLE else View.GONE
                holder.title.setText(entry.nameRes)
            }
            is MenuEntry.Item -> {
                holder as ItemHolder
                // Set on every bind because a recycled row may have carried another entry's id.
                holder.title.id = entry.idRes
                holder.title.setText(entry.nameRes)
                // The icon goes on the start side (left in left-to-right layouts) at its own size;
                // the zeros clear the other three sides.
                holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(entry.icon, 0, 0, 0)
                // The listener is replaced on each bind, so a tap fires the action of the entry
                // now bound, not an earlier one.
                holder.title.setOnClickListener { callback?.onMenuAction(entry.action) }
            }
        }
    }

    private class HeaderHolder(view: View, val divider: View, val title: TextView) : RecyclerView.ViewHolder(view)

    private class ItemHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }
}
