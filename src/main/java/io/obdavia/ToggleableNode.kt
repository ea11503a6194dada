/*
 * A clickable node that also holds a selected flag, which F2 writes through Br3.h0 and which
 * update refreshes when it changes.
 */
package io.obdavia

class ToggleableNode(
    var selected: Boolean,
    interactionSource: Et2,
    indicationNodeFactory: cv1,
    enabled: Boolean,
    role: Ti3?,
    onClick: Function0<Unit>
) : aO(interactionSource, indicationNodeFactory, enabled, null, role, onClick) {
    override fun F2(writer: Hr3) {
        Br3.h0(writer, selected)
    }

    fun update(
        selected: Boolean,
        interactionSource: Et2,
        indicationNodeFactory: cv1,
        enabled: Boolean,
        role: Ti3?,
        onClick: Function0<Unit>
    ) {
        // rr3.b runs only when the flag really changes, and the other arguments always go on to T2
        // with null in the slot the constructor also fills with null.
        if (this.selected != selected) {
            this.selected = selected
            rr3.b(this)
        }
        super.T2(interactionSource, indicationNodeFactory, enabled, null, role, onClick)
    }
}
