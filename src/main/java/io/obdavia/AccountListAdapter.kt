/*
 * Feeds a fixed list of Account rows into a RecyclerView, each drawn with the platform's one-line
 * list item layout; the adapter keeps no selection state of its own.
 */
package io.obdavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Lists the stored web accounts by their email; a tap on a row reports that account to the
 * listener.
 */
class AccountListAdapter(
    private val accounts: List<Account>,
    private val listener: AccountSelectListener
) : RecyclerView.Adapter<AccountListAdapter.AccountViewHolder>() {

    class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * text1 is the only TextView inside android.R.layout.simple_list_item_1.
         */
        val emailView: TextView = view.findViewById(android.R.id.text1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder =
        AccountViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        )

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val account = accounts[position]
        // A null email shows as an empty row and reaches the listener as an empty string, so the
        // listener never gets null.
        val email = account.email ?: ""
        holder.emailView.text = email
        holder.itemView.setOnClickListener { listener.onAccountSelected(account.id, email) }
    }

    override fun getItemCount(): Int = accounts.size
}
