/*
 * Shows a settings list in a RecyclerView built from ListItem values: settings rows with a tinted
 * icon, title and click action, section headers with an optional divider, and spacer footers.
 * getItemViewType turns each item into a number, onCreateViewHolder inflates the binding for that
 * number, and onBindViewHolder fills the holder. setItems replaces the whole list and redraws
 * every row.
 */
package io.obdavia

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

class AppSettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    private var items: List<ListItem> = mutableListOf()

    /**
     * Java callers see this as replaceItems. The list is kept by reference, and
     * notifyDataSetChanged rebinds every row with no per-item animation.
     */
    @JvmName("replaceItems")
    fun setItems(value: List<ListItem>) {
        this.items = value
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * These numbers must match onCreateViewHolder: 0 is a settings row, 2 a spacer footer, and
     * anything else a header.
     */
    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is ListItem.SettingsItem -> 0
            is ListItem.Spacer -> 2
            else -> 1
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item) {
            is ListItem.SettingsItem -> (holder as ActionViewHolder).bind(item)
            is ListItem.SectionHeader -> (holder as DividerViewHolder).bind(item)
            // Footer holders show a fixed layout, so there is nothing to bind.
            ListItem.Spacer -> return
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> ActionViewHolder(SettingBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            2 -> FooterViewHolder(
                FooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            else -> DividerViewHolder(
                DividerBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }

    private inner class ActionViewHolder(val binding: SettingBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: ListItem.SettingsItem) {
            binding.root.id = data.id
            val context = binding.root.context
            // If the icon resource cannot be loaded, bind returns here, before the title and click
            // listener are set.
            val drawable = AppCompatResources.getDrawable(context, data.icon) ?: return
            DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.uppercColor))
            binding.settingView.setIcon(drawable)
            binding.settingView.setTitle(data.title)
            binding.root.setOnClickListener { data.onClickAction() }
        }
    }

    private inner class DividerViewHolder(val binding: DividerBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: ListItem.SectionHeader) {
            val divider = binding.divider
            // Both branches set visibility because holders are reused between headers.
            if (data.showDivider) {
                ViewVisibility.show(divider)
            } else {
                ViewVisibility.gone(divider)
            }
            // The title string resource becomes the row's content description for accessibility.
            binding.root.contentDescription = binding.root.context.getString(data.title)
        }
    }

    private inner class FooterViewHolder(val binding: FooterBinding) : RecyclerView.ViewHolder(binding.root)
}
