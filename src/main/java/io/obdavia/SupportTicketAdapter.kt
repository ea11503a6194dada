/*
 * Feeds a grid of support ticket image files to an AdapterView, with a trailing placeholder cell
 * while there are fewer than six images. Count, item lookup and view binding all read the ticket's
 * converted image list on each call rather than caching it.
 */
package io.obdavia

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class SupportTicketAdapter : BaseAdapter {
    lateinit var context: Context
    lateinit var supportTicket: SupportTicketBuilder
    var inflater: LayoutInflater? = null

    constructor(context: Context, supportTicket: SupportTicketBuilder) {
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.supportTicket = supportTicket
    }

    /**
     * Leaves context, ticket and inflater unset. They must be assigned before the adapter is used,
     * since getView dereferences the inflater with !!.
     */
    constructor()

    override fun getCount(): Int {
        // add one extra cell when there are fewer than 6 images
        return if (supportTicket.convertedImages.size < 6) supportTicket.convertedImages.size + 1 else supportTicket.convertedImages.size
    }

    /**
     * Positions past the image list, that is the placeholder cell, return null.
     */
    override fun getItem(position: Int): Any? {
        return if (position < supportTicket.convertedImages.size) {
            supportTicket.convertedImages[position]
        } else {
            null
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?,
    ): View {
        var view = convertView ?: inflater!!.inflate(
            LayoutIds.supportImageItem,
            parent,
            false,
        )

        val itemParams = view.layoutParams
        // Each cell is a third of the parent's height, so parent must be non-null here.
        itemParams.height = parent!!.height / 3

        val imageRest = Ids.picImage
        val imageViewDelete = Ids.deleteIcon

        val picImageView = view.findViewById<ImageView>(imageRest)
        val imageViewDeleteView = view.findViewById<ImageView>(imageViewDelete)

        // Both branches set the image, the scale type and the delete icon visibility, so a
        // recycled view from the other kind of cell is fully reset. Image positions must hold File
        // objects for the cast.
        if (position < supportTicket.convertedImages.size) {
            val inputStream: InputStream = FileInputStream(
                supportTicket.convertedImages[position] as File,
            )
            picImageView.setImageBitmap(BitmapFactory.decodeStream(inputStream))
            inputStream.close()
            imageViewDeleteView.visibility = View.VISIBLE
            picImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            picImageView.setImageResource(IconRes.placeholderImage)
            picImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            imageViewDeleteView.visibility = View.GONE
        }
        return view
    }
}
