/*
 * Value object for one checklist row: an item id, a label, a completion flag and a click callback.
 * equals and hashCode fold in all four fields, including the onClick function object, so two items
 * that match on everything else are still unequal when their onClick objects are not equal to each
 * other.
 */
package io.obdavia

import kotlin.jvm.functions.Function0

class ChecklistItemData(private val itemId: AnalyticsEvent2, val label: TextResource, val completed: Boolean, val onClick: Function0<Unit>)
{
    override fun equals(other: Any?) : Boolean {
        if (this !== other) {
            if (other !is ChecklistItemData) {
                return false
            }
            if (itemId != other.itemId) {
                return false
            }
            if (label != other.label) {
                return false
            }
            if (completed != other.completed) {
                return false
            } else {
                return onClick == other.onClick;
            }
        }
        return true
    }

    override fun hashCode(): Int {
        return ((itemId.hashCode() * 31 + label.hashCode()) * 31 + completed.hashCode()) * 31 + onClick.hashCode();
    }

    override fun toString(): String {
        return "ChecklistItemData(itemId=" + itemId + ", label=" + label + ", completed=" + completed + ", onClick=" + onClick + ")"
    }
}
