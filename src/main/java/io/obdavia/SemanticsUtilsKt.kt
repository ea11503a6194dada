package io.obdavia

import androidx.compose.ui.node.SemanticsModifierNode

// Builds the semantics node from the first semantics modifier node (kind mask 8) of the layout node's chain
fun createSemanticsNode(layoutNode: LayoutNode, mergingEnabled: Boolean) = SemanticsNode2(
    layoutNode.nodes.head(NodeKind<SemanticsModifierNode>(8))!!.node,
    mergingEnabled,
    layoutNode,
    layoutNode.collapsedSemantics!!
)

/**
 * The offset keeps merged ids apart from unmerged ones, e.g. id 5 becomes 2000000005 here and
 * 1000000005 unmerged.
 */
internal fun SemanticsNode2.mergedId() = id + 2000000000

/**
 * The search starts at the parent, so the node itself is never tested. Returns null when no
 * ancestor matches.
 */
internal fun LayoutNode.findClosestParentNode(selector: (LayoutNode) -> Boolean): LayoutNode? {
    var currentParent = parent
    while (currentParent != null) {
        if (selector(currentParent)) {
            return currentParent
        }
        currentParent = currentParent.parent
    }
    return null
}

// First semantics modifier node in the chain that merges its descendants' semantics
internal val LayoutNode.outerMergingSemantics: SemanticsModifierNode?
    get() = nodes.firstFromHead(NodeKind<SemanticsModifierNode>(8)) { it.shouldMergeDescendantSemantics }

internal val SemanticsNode2.role: WidgetType?
    get() = unmergedConfig.getOrNull(SemanticsProperties.Role)

internal fun SemanticsNode2.unmergedId() = id + 1000000000
