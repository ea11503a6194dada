package io.obdavia

/**
 * Passed by reference to the update block; it forwards the text to the node.
 */
internal object TextSetter {
    fun setText(node: TextNode, text: String) {
        node.setText(text)
    }
}
