/*
 * Declares a tree node that exposes its parent, children, state and visibility.
 */
package io.obdavia

interface TreeNode: BaseNode, TypeParameterized {
    val parent : ParentNode
    val children : List<ChildNode>
    val state : NodeState
    val isVisible: Boolean
}
