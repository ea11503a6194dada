/*
 * State with no node list and a fixed active flag, printed as Empty{Active} or Empty{New}.
 */
package io.obdavia

class EmptyState(private val active: Boolean) : StateHolder {
    override val list: NodeList?
        get() = null

    override val isActive: Boolean
        get() = active

    override fun toString(): String = "Empty{${if (isActive) "Active" else "New"}}"
}
