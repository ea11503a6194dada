/*
 * Renders four kinds of ListItem, each with its own view type and layout. Binding fills the views
 * for each kind and sets its click behaviour. A device row hands its authorization to
 * onAuthorizationSelected, which by default forwards to onDeviceSelected. The item list is kept by
 * reference. reloadItems swaps each entry's authorization in place and redraws.
 */
package io.obdavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import io.obdavia.ui.view.settings.SettingView

/**
 * A list of devices to pick from, with section headers and footers. Device items can be picked;
 * authorization items only show a device with an icon.
 */
class DeviceSelectionAdapter(
    private val items: ArrayList<ListItem>,
    private val listener: DeviceSelectionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Told which device was picked; a screen overrides the one of the two names it uses. */
    interface DeviceSelectionListener {
        /**
         * Because of this default, a screen that overrides only onDeviceSelected still gets picks;
         * overriding onAuthorizationSelected replaces the forwarding.
         */
        fun onAuthorizationSelected(authorization: Authorization) = onDeviceSelected(authorization)
        fun onDeviceSelected(authorization: Authorization) {}
    }

    sealed class ListItem

    class HeaderItem(val title: String) : ListItem()

    class FooterItem(val text: CharSequence) : ListItem() {
        var onClickListener: View.OnClickListener? = null
            private set
        var selectable: Boolean = false
            private set

        fun setOnClickListener(listener: View.OnClickListener) {
            onClickListener = listener
        }

        fun setSelectable(selectable: Boolean) {
            this.selectable = selectable
        }
    }

    class DeviceItem(var authorization: Authorization) : ListItem()

    class AuthorizationItem(var authorization: Authorization, @DrawableRes val iconRes: Int) : ListItem()

    /** Reads each listed device again from the store, so changed names and states show. */
    fun reloadItems() {
        /**
         * An entry whose nukiId is no longer found in the store keeps its old authorization.
         */
        for (item in items) {
            when (item) {
                is DeviceItem -> AuthorizationStore.getById(item.authorization.nukiId)?.let { item.authorization = it }
                is AuthorizationItem -> AuthorizationStore.getById(item.authorization.nukiId)?.let { item.authorization = it }
                else -> {}
            }
        }
        /**
         * Any row may have changed, so the whole list is redrawn.
         */
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * ListItem is sealed, so this when covers every item without an else branch.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is HeaderItem -> HEADER
        is FooterItem -> FOOTER
        is DeviceItem -> DEVICE
        is AuthorizationItem -> AUTHORIZATION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // AUTHORIZATION is the only type left for the else branch, so it gets the paired device
        // layout.
        val layout = when (viewType) {
            HEADER -> R.layout.device_list_header
            FOOTER -> R.layout.footer
            DEVICE -> R.layout.device_list_item
            else -> R.layout.paired_device_item
        }
        // A bare holder: each bind looks its views up again with findViewById, and the ?. calls
        // skip views a layout lacks.
        return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is HeaderItem -> view.findViewById<TextView>(R.id.title)?.text = item.title
            is FooterItem -> {
                view.findViewById<SettingView>(R.id.settingView)?.setTitle(item.text)
                val clickListener = item.onClickListener
                // Set on every bind, so a recycled footer view drops the listener of a footer it
                // showed before.
                view.setOnClickListener(if (item.selectable) clickListener else null)
                // setOnClickListener with a listener makes the view clickable, and passing null
                // does not undo that. Clickability is therefore set explicitly: it is true only
                // for a selectable footer that has a listener.
                view.isClickable = item.selectable && clickListener != null
            }
            is DeviceItem -> {
                view.findViewById<TextView>(R.id.title)?.text = item.authorization.displayName
                // The lambda reads item.authorization when tapped, so it hands over the
                // authorization swapped in by reloadItems.
                view.setOnClickListener { listener.onAuthorizationSelected(item.authorization) }
            }
            is AuthorizationItem -> {
                view.findViewById<TextView>(R.id.authorizationLabel)?.text = item.authorization.displayName
                view.findViewById<ImageView>(R.id.authorizationIcon)?.setImageResource(item.iconRes)
                view.setOnClickListener(null)
                // Authorization rows only display a device, so taps are switched off.
                view.isClickable = false
            }
        }
    }

    companion object {
        /**
         * The view-type values that getItemViewType returns and onCreateViewHolder switches on.
         */
        private const val HEADER = 0
        private const val FOOTER = 1
        private const val DEVICE = 2
        private const val AUTHORIZATION = 3
    }
}
