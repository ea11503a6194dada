package io.obdavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The help topics a service ticket can be about, one row each, with its title and icon; the
 * selected topic's row is shown selected.
 */
class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.RowHolder>() {

    interface CategoryClickListener {
        fun onCategoryClicked(category: FaqCategory, position: Int)
    }

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(Ids.title)
    }

    private var listener: CategoryClickListener? = null
    private var selected: FaqCategory? = null

    var items: List<FaqCategory> = emptyList()
        private set

    /** The row last selected; NO_POSITION while none is. */
    var selectedPosition: Int = RecyclerView.NO_POSITION

    fun setListener(listener: CategoryClickListener?) {
        this.listener = listener
    }

    fun setItems(items: List<FaqCategory>) {
        this.items = items
    }

    fun setSelected(category: FaqCategory?) {
        selected = category
        // The row of the earlier selection stays known until the screen moves it, so that row can
        // be redrawn; the first time, it is the selected topic's row.
        if (selectedPosition == RecyclerView.NO_POSITION && category != null) {
            selectedPosition = items.indexOf(category)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.device_list_item, parent, false))

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val category = items[position]
        holder.title.setText(category.title)
        holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(category.icon, 0, 0, 0)
        holder.itemView.isSelected = category == selected
        holder.itemView.setOnClickListener { listener?.onCategoryClicked(category, holder.bindingAdapterPosition) }
    }
}
