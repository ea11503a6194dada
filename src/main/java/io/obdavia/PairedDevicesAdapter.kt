/*
 * Shows Authorization items as RecyclerView rows. Each row gets a name label and an icon chosen by
 * the Authorization2 subtype, and clicks go to the AdapterListener. The adapter reads from and
 * removes from the same list object that its authorizations property holds. removeAuthorization
 * keeps the list and the view in step by notifying the view of the removed position.
 */
package io.obdavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class PairedDevicesAdapter(val authorizations: MutableList<Authorization>, val pairedDeviceItemClickListener: AdapterListener) : RecyclerView.Adapter<PairedDevicesAdapter.AuthorizationViewHolder>() {

    override fun onBindViewHolder(holder: AuthorizationViewHolder, position: Int) {
        holder.bind(authorizations[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorizationViewHolder {

        // attachToRoot is false because RecyclerView adds the row view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(LayoutIds.pairedDeviceItem, parent, false)
        return AuthorizationViewHolder(itemView)
    }

    fun removeAuthorization(nukiId: Int) {
        // nukiId must match an entry. If none matches, position is -1 and removeAt throws
        // IndexOutOfBoundsException. When ids repeat, only the first match is removed.
        val position = authorizations.indexOfFirst { it.nukiId == nukiId }
        authorizations.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int =authorizations.size

    interface AdapterListener {
        fun onAuthorizationClick(authorization: Authorization)
    }

    inner class AuthorizationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(authorization: Authorization) {

            // The item is looked up by adapterPosition when the click happens, not taken from the
            // bound parameter, so the click follows the row's current place in the list.
            itemView.setOnClickListener { pairedDeviceItemClickListener.onAuthorizationClick(authorizations[adapterPosition]) }

            itemView.findViewById<TextView>(Ids.authorizationLabel).setText(authorization.name)

            // A TimedBaseAuthorization gets the timed icon and a LockAuthorization the lock icon.
            // Any other result of Authorization2.create gets the default icon.
            when (val authorizationWithData = Authorization2.create(authorization)) {
                is Authorization2.TimedBaseAuthorization -> itemView.findViewById<ImageView>(Ids.authorizationIcon).setImageResource(IconRes.timedAuthorizationIcon)
                is Authorization2.LockAuthorization -> itemView.findViewById<ImageView>(Ids.authorizationIcon).setImageResource(IconRes.lockAuthorizationIcon)
                else -> itemView.findViewById<ImageView>(Ids.authorizationIcon).setImageResource(IconRes.defaultAuthorizationIcon)
            }
        }

    }
}
