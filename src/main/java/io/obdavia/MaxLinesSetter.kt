/*
 * Writes the maxLines setting onto an EmittableText for the Text composable's update block.
 */
package io.obdavia

import androidx.glance.text.EmittableText

internal object MaxLinesSetter {
    fun setMaxLines(node: EmittableText, maxLines: Int) {
        node.maxLines = maxLines
    }
}
