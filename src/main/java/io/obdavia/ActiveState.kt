/*
 * Declares a singleton Identifiable whose string form is the text Active.
 */
package io.obdavia

object ActiveState : Identifiable {
    override fun toString() = "Active"
}
