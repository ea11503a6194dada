/*
 * Lists help center sections as rows that show a section name and a category name, and forwards
 * row clicks to an optional listener. Callers assign sections and listener directly. Each holder
 * looks up its two text views once when it is created and reuses them on every bind.
 */
package io.obdavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.obdavia.help.viewmodel.ZendeskHelpCenterSectionsViewModel

class SectionsAdapter : RecyclerView.Adapter<SectionsAdapter.SectionViewHolder>() {
    /**
     * Empty by default, so the adapter reports zero items until a list is assigned.
     */
    var sections: List<ZendeskHelpCenterSectionsViewModel.SectionItem> = listOf()
    /**
     * Stays null until it is set, and clicks made while it is null are dropped.
     */
    var listener: SectionClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.helpCenterSectionItem, parent, false)
        return SectionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bind(sections[position])
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    interface SectionClickListener {
        fun onSectionClick(section: ZendeskHelpCenterSectionsViewModel.SectionItem)
    }

    inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is built, so bind only changes the text.
         */
        private val titleView: TextView = itemView.findViewById(ResourceIds9.sectionName)
        private val detailView: TextView = itemView.findViewById(ResourceIds9.categoryName)

        fun bind(section: ZendeskHelpCenterSectionsViewModel.SectionItem) {
            titleView.text = section.sectionName
            detailView.text = section.categoryName
            // The click listener is set again on every bind. The section is not captured, because
            // the click reads the list at the current position.
            itemView.setOnClickListener { v: View -> onItemClick(v) }
        }

        fun onItemClick(v: View) {
            // Looks up the item by its current position instead of the bound one. If the row is no
            // longer bound, the position is NO_POSITION (-1) and the click is ignored.
            val position = bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            listener?.onSectionClick(sections[position])
        }
    }
}
