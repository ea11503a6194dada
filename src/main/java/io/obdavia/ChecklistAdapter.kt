/*
 * Shows a fixed list of checklist items in a RecyclerView, one row per item. The adapter keeps the
 * list it was given and never changes it, and getItemCount defers to countItems so both report the
 * same size. Each bind takes the item at the row's position, sets the title from titleOf and a
 * checkbox image from isOpen, and sends taps on the whole row to the listener with that item.
 */
package io.obdavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of checklist items: each row shows the item's title and whether it is done, and a tap
 * goes to [listener].
 */
class ChecklistAdapter(
    private val items: List<ChecklistItem>,
    private val listener: ChecklistItemListener
) : RecyclerView.Adapter<ChecklistAdapter.ItemHolder>() {

    /**
     * Looks up both child views once, when the row is inflated, so rebinding a recycled row does
     * not search the layout again.
     */
    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val state: ImageView = view.findViewById(R.id.checklistItemState)
        val title: TextView = view.findViewById(R.id.checklistItemTitle)
    }

    /** The number of items in the list. */
    fun countItems(): Int = items.size

    override fun getItemCount(): Int = countItems()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_setup_checklist, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        holder.title.setText(titleOf(item.type))
        // Only isOpen picks the image, so a skipped item shows the same active checkbox as a done
        // one.
        holder.state.setImageResource(if (item.isOpen) R.drawable.ic_checkbox_inactive else R.drawable.ic_checkbox_active)
        // Setting the listener on every bind replaces the previous one, so a recycled row reports
        // the item bound to it now, not the one it showed before.
        holder.itemView.setOnClickListener { listener.onItemClicked(item) }
    }

    /**
     * The when covers every Type, so adding a Type without a title here will not compile. Backup
     * kinds share the title of the same task, e.g. ADD_KEYPAD and BACKUP_CONNECT_KEYPAD both give
     * checklistItemAddKeypad.
     */
    private fun titleOf(type: ChecklistItem.Type): Int = when (type) {
        ChecklistItem.Type.MANAGE_BRIDGE -> LabelRes.checklistItemAddBridge
        ChecklistItem.Type.ENABLE_REMOTE_ACCESS -> LabelRes.checklistItemSetUpWifi
        ChecklistItem.Type.INVITE_USER -> LabelRes.checklistItemInviteUsers
        ChecklistItem.Type.ACTIVATE_DOOR_SENSOR,
        ChecklistItem.Type.BACKUP_CONNECT_DOOR_SENSOR -> LabelRes.checklistItemAddDoorSensor
        ChecklistItem.Type.START_DEMO -> LabelRes.checklistItemStartDemo
        ChecklistItem.Type.JOIN_NUKI_CLUB -> LabelRes.checklistItemJoinClub
        ChecklistItem.Type.ACTIVATE_NUKI_WEB,
        ChecklistItem.Type.BACKUP_ACTIVATE_NUKI_WEB -> LabelRes.checklistItemActivateWebAccess
        ChecklistItem.Type.ADD_KEYPAD,
        ChecklistItem.Type.BACKUP_CONNECT_KEYPAD -> LabelRes.checklistItemAddKeypad
        ChecklistItem.Type.REGISTER_NEWSLETTER -> LabelRes.checklistItemRegisterNewsletter
        ChecklistItem.Type.BACKUP_REINVITE_USERS -> LabelRes.checklistItemReinviteUsers
        ChecklistItem.Type.GUARANTEE_PLUS -> LabelRes.checklistItemGuaranteePlus
        ChecklistItem.Type.SMART_HOSTING_SUBSCRIPTION -> LabelRes.checklistItemSmartHostingSubscription
        ChecklistItem.Type.ACTIVATE_MATTER,
        ChecklistItem.Type.BACKUP_ACTIVATE_MATTER -> LabelRes.checklistItemActivateMatter
        ChecklistItem.Type.BACKUP_CONNECT_FOB -> LabelRes.checklistItemAddFob
    }
}
