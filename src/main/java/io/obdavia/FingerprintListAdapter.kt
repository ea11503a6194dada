package io.obdavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.obdavia.core.communication.result.FingerprintEntry

/**
 * The fingerprints of a keypad code, one row each with its name; a tap opens the fingerprint.
 * The list is the entry's own, so a reload of the entry's fingerprints shows after a notify.
 */
class FingerprintListAdapter(
    private val fingerprints: MutableList<FingerprintEntry>,
    private val listener: OnFingerprintClickListener
) : RecyclerView.Adapter<FingerprintListAdapter.ViewHolder>() {

    interface OnFingerprintClickListener {
        fun onEditFingerprint(fingerprintEntry: FingerprintEntry)

        /** The last row asks to enrol another fingerprint for the code. */
        fun onAddFingerprint()
    }

    class ViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        return ViewHolder(view.findViewById<View>(android.R.id.text1) as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == fingerprints.size) {
            holder.nameView.setText(R.string.keypad_code_add_fingerprint)
            holder.nameView.setOnClickListener { listener.onAddFingerprint() }
            return
        }
        val fingerprint = fingerprints[position]
        holder.nameView.text = fingerprint.name
        holder.nameView.setOnClickListener { listener.onEditFingerprint(fingerprint) }
    }

    override fun getItemCount(): Int = fingerprints.size + 1

    /** Removes the fingerprint with the same id. */
    fun removeFingerprint(fingerprint: FingerprintEntry) {
        val index = indexOf(fingerprint)
        if (index >= 0) {
            fingerprints.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /** Replaces the fingerprint with the same id, for example after a rename. */
    fun updateFingerprint(fingerprint: FingerprintEntry) {
        val index = indexOf(fingerprint)
        if (index >= 0) {
            fingerprints[index] = fingerprint
            notifyItemChanged(index)
        }
    }

    private fun indexOf(fingerprint: FingerprintEntry): Int =
        fingerprints.indexOfFirst { it.fingerprintId.contentEquals(fingerprint.fingerprintId) }
}
