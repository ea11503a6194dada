/*
 * Collects layout nodes that await a positioned notification and delivers those notifications in
 * one batch. enqueue and reset mark a node as pending. processQueue sorts the pending nodes
 * deepest first, copies them into a reused array and empties the queue. It then walks the copy
 * from the shallowest end, and each node that is still pending notifies itself and its whole
 * subtree. Because that clears the flag throughout the subtree, queued descendants already covered
 * are skipped.
 */
package io.obdavia

import java.util.Comparator

internal class LayoutNodeQueue {
    private val queue = ArrayVector<LayoutElement>(arrayOfNulls(16), 0)

    private var cacheNodes: Array<LayoutElement?>? = null

    fun enqueue(node: LayoutElement) {
        queue.add(node)
        node.setDispatchPending(true)
    }

    fun isEmpty(): Boolean {
        return queue.isEmpty()
    }

    fun processQueue() {
        queue.sortWith(DepthComparator)
        var size = queue.size()
        var previousNodeCache = cacheNodes
        // The array from the last pass is reused when it is large enough; otherwise at least 16
        // slots are allocated. Slots past size may still hold nodes from an earlier pass, but only
        // indices below size are read.
        if (previousNodeCache == null || previousNodeCache.size < size) {
            previousNodeCache = arrayOfNulls<LayoutElement>(maxOf(16, queue.size()))
        }
        // cacheNodes stays null during the walk, so a nested processQueue call made from a
        // notification allocates its own array instead of overwriting this one. Nodes enqueued
        // during the walk land in the emptied queue and wait for a later pass.
        cacheNodes = null
        for (index in 0 until size) {
            previousNodeCache[index] = queue.content()[index]
        }
        queue.clear()

        // Walk from the end of the sorted copy
        for (index in size - 1 downTo 0) {
            val node = previousNodeCache[index]!!
            if (node.isDispatchPending()) {
                clearSubtree(node)
            }
        }

        cacheNodes = previousNodeCache
    }

    /**
     * Recurses into every child, so every node under layoutNode is notified whether it was queued
     * or not.
     */
    fun clearSubtree(layoutNode: LayoutElement) {
        layoutNode.notifyPositioned()
        layoutNode.setDispatchPending(false)
        val topLevelNodes = layoutNode.children()
        for (index in 0 until topLevelNodes.size()) {
            clearSubtree(topLevelNodes.content()[index] as LayoutElement)
        }
    }

    fun reset(rootNode: LayoutElement) {
        queue.clear()
        queue.add(rootNode)
        rootNode.setDispatchPending(true)
    }

    fun remove(node: LayoutElement) {
        queue.remove(node)
    }

    companion object {
        // Deeper nodes sort first; equal depths are ordered by hash code.
        object DepthComparator : Comparator<LayoutElement> {
            override fun compare(first: LayoutElement, second: LayoutElement): Int {
                // The arguments are reversed so that greater depth sorts first, for example depth
                // 5 before depth 2. Hash codes only break ties between equal depths.
                val depthDiff = second.depth().compareTo(first.depth())
                if (depthDiff != 0) {
                    return depthDiff
                }
                return first.hashCode().compareTo(second.hashCode())
            }
        }
    }
}
