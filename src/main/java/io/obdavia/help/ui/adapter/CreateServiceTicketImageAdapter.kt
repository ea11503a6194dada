package io.obdavia.help.ui.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import io.obdavia.SupportTicketBuilder

/**
 * The images attached to a service ticket as a grid: one cell per converted image, then one
 * trailing cell that stands for adding another image.
 */
class CreateServiceTicketImageAdapter(
    private val context: Context,
    private val supportTicket: SupportTicketBuilder,
) : BaseAdapter() {

    override fun getCount(): Int = supportTicket.convertedImages.size + 1

    /** The image file of the cell, or null for the trailing add cell. */
    override fun getItem(position: Int): Any? = supportTicket.convertedImages.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val imageView = convertView as? ImageView ?: ImageView(context).apply {
            val size = (context.resources.displayMetrics.density * 96).toInt()
            layoutParams = AbsListView.LayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val file = supportTicket.convertedImages.getOrNull(position)
        if (file != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.path))
        } else {
            imageView.setImageResource(android.R.drawable.ic_input_add)
        }
        return imageView
    }
}
