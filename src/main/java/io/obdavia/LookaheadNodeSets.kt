/*
 * Tracks nodes in two NodeSets: one for nodes added as affecting lookahead, and one that receives
 * every added node. Membership and emptiness can be asked about all nodes or filtered by
 * lookahead. Because lookahead adds go into both sets and removal clears both, the lookahead set
 * stays a subset of the other set.
 */
package io.obdavia

class LookaheadNodeSets(
    extraAssertions: Boolean
) {
    private val lookaheadNodes = NodeSet(extraAssertions)
    private val otherNodes = NodeSet(extraAssertions)

    operator fun contains(node: Node): Boolean {
        return node in lookaheadNodes || node in otherNodes
    }

    // Lookahead lookups only consult the lookahead set.
    fun containsFiltered(node: Node, affectsLookahead: Boolean): Boolean {
        return node in lookaheadNodes || (!affectsLookahead && node in otherNodes)
    }

    fun remove(node: Node): Boolean {
        // Stored first so the lookahead removal always runs, whatever the short-circuiting ||
        // below does.
        val removedFromLookahead = lookaheadNodes.remove(node)
        return otherNodes.remove(node) || removedFromLookahead
    }

    fun empty(): Boolean {
        return otherNodes.isEmpty() && lookaheadNodes.isEmpty()
    }

    fun emptyFiltered(affectsLookahead: Boolean): Boolean {
        // Since the lookahead set is a subset of otherNodes, emptyFiltered(false) is true only
        // when both sets are empty.
        return if (affectsLookahead) lookaheadNodes.isEmpty() else otherNodes.isEmpty()
    }

    fun isNotEmpty(): Boolean {
        return !otherNodes.isEmpty() || !lookaheadNodes.isEmpty()
    }

    // Lookahead nodes go into both sets; other nodes only if not already in the lookahead set.
    fun add(node: Node, affectsLookahead: Boolean) {
        if (affectsLookahead) {
            lookaheadNodes.add(node)
            otherNodes.add(node)
        } else if (node !in lookaheadNodes) {
            otherNodes.add(node)
        }
    }

}
