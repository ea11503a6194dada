/*
 * Shows authorizations as selectable rows, each with a name and a selected or unselected icon, and
 * reports every toggle to a listener. Selection state lives in the adapter as a list of row
 * positions that all view holders share. Bind reads that list to pick the icon. A click updates
 * the list, sets the icon directly without rebinding, and then notifies the listener. No more than
 * maxSelection positions can be added.
 */
package io.obdavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class AuthorizationSelectionAdapter(
    var authorizations: List<Authorization>,
    var listener: AuthorizationSelectionListener
) : RecyclerView.Adapter<AuthorizationSelectionAdapter.AuthorizationViewHolder>() {

    /**
     * Holds row indexes rather than items, so a selection belongs to whichever authorization sits
     * at that index.
     */
    private val selectedPositions: MutableList<Int> = ArrayList()
    /**
     * This value is checked only when a row is added. Lowering it below the current count
     * deselects nothing and only blocks new selections.
     */
    var maxSelection = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorizationViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(LayoutIds.authorizationSelectionItem, parent, false)
        return AuthorizationViewHolder(view)
    }

    override fun onBindViewHolder(holder: AuthorizationViewHolder, position: Int) {
        holder.bind(authorizations[position])
    }

    override fun getItemCount(): Int {
        return authorizations.size
    }

    interface AuthorizationSelectionListener {
        fun onAuthorizationDeselected(authorization: Authorization)
        fun onAuthorizationSelected(authorization: Authorization)
    }

    inner class AuthorizationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(authorization: Authorization) {
            itemView.findViewById<TextView>(ResourceIds9.authorizationName).text = authorization.name
            // Both branches set an icon because a recycled holder still shows the image from the
            // row it last displayed.
            if (!selectedPositions.contains(bindingAdapterPosition)) {
                itemView.findViewById<ImageView>(ResourceIds9.selectionIndicator)
                    .setImageResource(ResourceIds3.iconUnselected)
            } else {
                itemView.findViewById<ImageView>(ResourceIds9.selectionIndicator)
                    .setImageResource(ResourceIds3.iconSelected)
            }
            // The click handler reads bindingAdapterPosition when the click happens, not the
            // position it had when bound.
            itemView.setOnClickListener { v -> this@AuthorizationViewHolder.onItemClick(v) }
        }

        // Toggles the selection; new selections are accepted only below maxSelection
        private fun onItemClick(v: View) {
            val position = bindingAdapterPosition
            // When three rows are selected and the limit is 3, a click on a fourth unselected row
            // matches neither branch, so nothing changes and the listener is not called.
            if (selectedPositions.contains(position)) {
                itemView.findViewById<ImageView>(ResourceIds9.selectionIndicator)
                    .setImageResource(ResourceIds3.iconUnselected)
                // Kotlin's remove on a MutableList<Int> removes the matching value, not the
                // element at that index.
                selectedPositions.remove(position)
                listener.onAuthorizationDeselected(authorizations[position])
            } else if (selectedPositions.size < maxSelection) {
                itemView.findViewById<ImageView>(ResourceIds9.selectionIndicator)
                    .setImageResource(ResourceIds3.iconSelected)
                selectedPositions.add(position)
                listener.onAuthorizationSelected(authorizations[position])
            }
        }
    }
}
