/*
 * A node is terminal when it has a root and its parent does not. Otherwise it is terminal when its
 * layout state is detached.
 */
package io.obdavia

internal val TreeNode.isTerminalNode: Boolean
    get() {
        // A node without a root is never terminal.
        if (rootNode() == null) return false
        if (parent()?.rootNode() == null) return true
        return layoutState().isDetached()
    }
