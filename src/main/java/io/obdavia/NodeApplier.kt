package io.obdavia

/**
 * Applies a set of operations to a tree of nodes of type [N].
 */
interface NodeApplier<N> {
    /**
     * The node that the operations are applied to.
     */
    val current: N

    /**
     * Insert [instance] into the [current] node at [index].
     */
    fun insertTopDown(index: Int, instance: N)

    /**
     * Insert [instance] into the [current] node at [index].
     */
    fun insertBottomUp(index: Int, instance: N)

    /**
     * Remove [count] number of nodes from the [current] node at [index].
     */
    fun remove(index: Int, count: Int)

    /**
     * Move [count] number of nodes starting at [from] to [to].
     */
    fun move(from: Int, to: Int, count: Int)

    /**
     * Remove all children from the [current] node of the tree.
     */
    fun clear()

    /**
     * Both hooks default to no-ops, so implementers override them only when they need them.
     */
    fun onBeginChanges() {}

    fun onEndChanges() {}

    /**
     * Set the [current] to be [node].
     */
    fun down(node: N)

    /**
     * Set the [current] to be its parent.
     */
    fun up()
}
