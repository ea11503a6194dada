package io.obdavia

/**
 * Passed by reference to the update block; it forwards the style to the node.
 */
internal object StyleSetter {
    fun setStyle(node: TextNode, style: TextNodeStyle) {
        node.setStyle(style)
    }
}
