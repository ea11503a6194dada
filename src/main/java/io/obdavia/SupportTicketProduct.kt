/*
 * Serializable description of a support product with a display name, a second string id and a view
 * id; name is an alias for displayName.
 */
package io.obdavia

import java.io.Serializable

class SupportTicketProduct(val displayName: String,
                            val zendeskId: String,
                            private val viewId: Int) : Serializable {

    val name: String
        get() = displayName

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other !is SupportTicketProduct) {
                return false
            }
            if (displayName != other.displayName) {
                return false
            }
            return if (zendeskId != other.zendeskId) {
                false
            } else viewId == other.viewId
        }
        return true
    }

    override fun hashCode(): Int {
        // viewId is added as its raw Int value; for example, viewId 7 adds exactly 7 to the final
        // sum.
        return (displayName.hashCode() * 31 + zendeskId.hashCode()) * 31 + viewId;
    }

    override fun toString(): String {
        return "SupportTicketProduct(displayName=" + displayName + ", zendeskId=" + zendeskId + ", viewId=" + viewId + ")"
    }
}
