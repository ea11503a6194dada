/*
 * Maps row positions to data. Position 0 is the header, 1 to n are devices[position - 1], and n +
 * 1 is the "other" row. The selected position is only stored here and changed from outside through
 * setSelectedPosition. Clicks report the holder's current position to the listener, which can then
 * select the row and redraw.
 */
package io.obdavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of the user's devices for a service ticket: a header row, one row per device and a
 * last row for any other device. The selected row is shown selected.
 */
class DeviceListAdapter(
    private val header: String,
    private val otherLabel: String,
    private val devices: List<Authorization>,
) : RecyclerView.Adapter<DeviceListAdapter.RowHolder>() {

    interface DeviceSelectListener {
        fun onDeviceClicked(device: Authorization, position: Int)
        fun onOtherClicked(position: Int)
    }

    class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(Ids.title)
    }

    private var listener: DeviceSelectListener? = null

    /** Row 0 (the header) until a row is selected. */
    private var selectedPosition = 0

    fun setListener(listener: DeviceSelectListener?) {
        this.listener = listener
    }

    fun devices(): List<Authorization> = devices

    fun selectedPosition(): Int = selectedPosition

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * One header plus the devices plus the "other" row: with 3 devices there are 5 rows, positions
     * 0 to 4.
     */
    override fun getItemCount(): Int = devices.size + 2

    /**
     * The "other" row shares the ROW type and so uses the device row layout.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) HEADER else ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val layout = if (viewType == HEADER) LayoutIds.device_list_header else LayoutIds.device_list_item
        return RowHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // The header is never marked selected and gets no click listener.
        if (position == 0) {
            holder.title.text = header
            return
        }
        // Set on every bind so a recycled view drops a stale selection; setSelectedPosition itself
        // does not redraw, so the caller must notify.
        holder.itemView.isSelected = position == selectedPosition
        // With 3 devices, positions 1 to 3 read devices[0] to devices[2], and position 4 falls
        // through to the "other" row.
        if (position <= devices.size) {
            val device = devices[position - 1]
            holder.title.text = device.name
            // The position is read when the click happens, not captured at bind, so it follows
            // later moves of the row.
            holder.itemView.setOnClickListener { listener?.onDeviceClicked(device, holder.bindingAdapterPosition) }
        } else {
            holder.title.text = otherLabel
            holder.itemView.setOnClickListener { listener?.onOtherClicked(holder.bindingAdapterPosition) }
        }
    }

    private companion object {
        const val HEADER = 0
        const val ROW = 1
    }
}
