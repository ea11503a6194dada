/*
 * Shows a list of text resources in a RecyclerView, one AppCompatTextView per line. Each view is
 * built in code, as wide as the list and as tall as its text.
 */
package io.obdavia

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

/** Lists the device sheet's additional info lines, one text each. */
class AdditionalInfoAdapter : RecyclerView.Adapter<AdditionalInfoAdapter.ItemViewHolder>() {

    /**
     * The adapter's own copy: submitItems copies the elements in, so later changes to the caller's
     * list do not reach the adapter.
     */
    private val items = mutableListOf<TextResource>()

    /** Shows [list] in place of the lines shown so far. */
    fun submitItems(list: List<TextResource>) {
        items.clear()
        items.addAll(list)
        // The whole list is replaced at once, so every row is redrawn rather than diffed item by
        // item.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(AppCompatTextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.textView.setTextData(items[position])
    }

    override fun getItemCount(): Int = items.size

    class ItemViewHolder(val textView: AppCompatTextView) : RecyclerView.ViewHolder(textView)
}
