package io.obdavia

import androidx.compose.ui.Modifier

/**
 * Finds the first node in the child chain of this node whose kind set contains [type].
 * Returns null if no child has [type] in its aggregate kind set, or if a node of
 * [stopType] is reached first, because the stopType defines the border of the search.
 */
inline fun NodeHolder.findFirstNode(
    type: Int,
    stopType: Int
): Modifier.Node? {
    // Inline wrapper that delegates to the published non-inline worker below.
    return findFirstNodeOfType(
        type = type,
        stopType = stopType,
    )
}

/**
 * PublishedApi allows the public inline function to call this internal function.
 */
@PublishedApi
internal fun NodeHolder.findFirstNodeOfType(
    type: Int,
    stopType: Int
): Modifier.Node? {
    val thisNode = getNode().child
    if (thisNode == null) {
        return null
    } else if (thisNode.aggregateChildKindSet and type == 0) {
        // short cut if this type doesn't connect (not in the aggregate child mask)
        return null
    }
    var nullableNode: Modifier.Node? = thisNode
    while (nullableNode != null) {
        val mask = nullableNode.kindSet
        // The stop check comes first, so a node that matches both type and stopType returns null.
        if (mask and stopType != 0) {
            return null
        }
        if (mask and type != 0) {
            return nullableNode
        }
        nullableNode = nullableNode.child
    }
    return null
}
