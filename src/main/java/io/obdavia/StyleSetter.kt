/*
 * Writes a TextStyle onto an EmittableText for Text's update block.
 */
package io.obdavia

import androidx.glance.text.EmittableText
import androidx.glance.text.TextStyle

internal object StyleSetter {
    fun setStyle(node: EmittableText, style: TextStyle) {
        node.style = style
    }
}
