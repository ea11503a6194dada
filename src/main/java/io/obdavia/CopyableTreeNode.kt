/*
 * Copies a lazy grid node by assigning each layout setting to a new node and appending a recursive
 * copy() of every child.
 */
package io.obdavia

class CopyableTreeNode : LazyGridNode() {
    public override fun copy(): TreeNode {
        return CopyableTreeNode().also {
            it.modifier = modifier
            it.horizontalAlignment = horizontalAlignment
            it.numColumns = numColumns
            it.activityOptions = activityOptions
            it.children.addAll(children.map { child -> child.copy() })
        }
    }

}
