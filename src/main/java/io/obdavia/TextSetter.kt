/*
 * Writes the displayed string onto an EmittableText for Text's update block.
 */
package io.obdavia

import androidx.glance.text.EmittableText

internal object TextSetter {
    fun setText(node: EmittableText, text: String) {
        node.text = text
    }
}
