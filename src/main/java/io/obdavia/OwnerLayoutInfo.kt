/*
 * Reports the owner's layout direction and root size, reading both again on every access.
 */
package io.obdavia

class OwnerLayoutInfo(private val owner: LayoutOwner) : PlaceableNode.PlacementContext() {
    override val layoutDirection: LayoutDirectionKind
        get() = owner.layoutDirection
    override val rootSize: Int
        get() = owner.root.size()
}
