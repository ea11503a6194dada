package io.obdavia

/**
 * Passed by reference to the update block; it forwards the modifier to the node.
 */
internal object ModifierSetter {
    fun setModifier(node: TextNode, modifier: NodeModifier) {
        node.setModifier(modifier)
    }
}
