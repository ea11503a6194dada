package io.obdavia

/**
 * Passed by reference to the update block; it forwards maxLines to the node.
 */
internal object MaxLinesSetter {
    fun setMaxLines(node: TextNode, maxLines: Int) {
        node.setMaxLines(maxLines)
    }
}
