package io.obdavia

/** Told when the user taps an item of a checklist list. */
interface ChecklistItemListener {
    fun onItemClicked(checklistItem: ChecklistItem)
}
