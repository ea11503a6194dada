/*
 * Feeds a RecyclerView with a header at position 0 and one row per product, so every adapter
 * position is a product index plus one. A tap hands the product and its adapter position to the
 * listener, if one is set. setSelectedPosition only stores the value and notifies nothing, so a
 * change shows only when the affected rows are bound again.
 */
package io.obdavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of products a service ticket can be about: a header row and one row per product. The
 * selected row is shown selected.
 */
class ProductListAdapter(
    private val header: String,
    private val products: List<ProductEntry>,
) : RecyclerView.Adapter<ProductListAdapter.RowHolder>() {

    interface ProductSelectListener {
        fun onProductClicked(product: ProductEntry, position: Int)
    }

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(Ids.title)
    }

    private var listener: ProductSelectListener? = null

    /** Row 0 (the header) until a row is selected. */
    private var selectedPosition = 0

    fun setListener(listener: ProductSelectListener?) {
        this.listener = listener
    }

    fun products(): List<ProductEntry> = products

    fun selectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * One extra item for the header, so an empty product list still shows the header.
     */
    override fun getItemCount(): Int = products.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) HEADER else ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val layout = if (viewType == HEADER) LayoutIds.device_list_header else LayoutIds.device_list_item
        return RowHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        if (position == 0) {
            holder.title.text = header
            return
        }
        // Position 3 shows products[2], because row 0 is the header.
        val product = products[position - 1]
        holder.title.text = product.label()
        // Only the row equal to selectedPosition is marked; with the default 0, no product row is.
        holder.itemView.isSelected = position == selectedPosition
        // The position is read when the tap happens, not when the row is bound, so it stays right
        // if rows move after binding.
        holder.itemView.setOnClickListener { listener?.onProductClicked(product, holder.bindingAdapterPosition) }
    }

    private companion object {
        const val HEADER = 0
        const val ROW = 1
    }
}
