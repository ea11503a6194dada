/*
 * Holds a focus state per FocusTargetNode, a queue of callbacks and a dirty flag.
 * dispatchInvalidations empties the map, clears the flag, runs the queued callbacks and then drops
 * them. resetAll calls x2 on each tracked node and then drops states and callbacks without running
 * the callbacks.
 */
package io.obdavia

import androidx.compose.ui.focus.FocusTargetNode

internal class FocusStateTracker {
    private val focusStates: MutableProbingMap<FocusTargetNode, FocusState> = mutableProbingMapOf()
    private val pendingCallbacks = GrowableVector<() -> Unit>(arrayOfNulls(16), 0)
    private var dirty = false

    internal fun markDirty() { dirty = true }

    internal fun dispatchInvalidations() {
        focusStates.clear()
        dirty = false
        // The map is already empty here, so a callback that reads getFocusState gets null.
        pendingCallbacks.forEach { it() }
        // The queue is cleared only after every callback has run, so none runs twice.
        pendingCallbacks.clear()
    }

    internal fun resetAll() {
        // Every tracked node is notified before the pending states are dropped.
        focusStates.forEachKey { node -> node.x2() }
        focusStates.clear()
        dirty = false
        pendingCallbacks.clear()
    }

    fun getFocusState(node: FocusTargetNode): FocusState? = focusStates.get(node)

    /**
     * A null value throws instead of removing the node's entry.
     */
    fun setFocusState(node: FocusTargetNode, value: FocusState?) {
        if (value != null) {
            focusStates.set(node, value)
        } else throwIllegalStateException("requires a non-null focus state")
    }

}
