/*
 * Emits a text node through ComposeNode, whose update block pushes each argument through a setter
 * object.
 */
package io.obdavia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode

@Composable
public fun Text(
    text: String,
    modifier: NodeModifier = NodeModifier.Companion,
    style: TextNodeStyle = TextNodeDefaults.defaultStyle,
    maxLines: Int = Int.MAX_VALUE,
) {
    // Updater.set runs each setter when the node is created and again only when that value
    // changes.
    ComposeNode<TextNode, NodeApplier>(
        factory = ::TextNode,
        update = {
            set(text, TextSetter::setText)
            set(modifier, ModifierSetter::setModifier)
            set(style, StyleSetter::setStyle)
            set(maxLines, MaxLinesSetter::setMaxLines)
        }
    )
}
