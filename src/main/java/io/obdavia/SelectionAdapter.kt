package io.obdavia

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import io.obdavia.ui.view.settings.SettingView

/** The choices of an expert setting as rows; the current one is checked, a tap picks one. */
class SelectionAdapter : RecyclerView.Adapter<SelectionAdapter.ViewHolder>() {

    private val items = ArrayList<ExpertSettingsItem>()

    class ViewHolder(val view: SettingView) : RecyclerView.ViewHolder(view)

    fun setItems(newItems: List<ExpertSettingsItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = SettingView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.view
        // With a title the value's text is the summary; without one it is the title itself.
        if (item.title != null) {
            view.setTitle(item.title)
            view.setSummary(item.value.second)
        } else {
            view.setTitle(item.value.second)
            view.setSummary("")
        }
        view.setIcon(item.icon?.let { ContextCompat.getDrawable(view.context, it) })
        view.setChecked(item.selected)
        view.setOnClickListener { item.onSelected(item.value.first) }
    }
}
