/*
 * A focus modifier node for embedded Android views.
 */
package io.obdavia

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusPropertiesModifierNode

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.viewinterop.viewHolderFor

private class ViewInteropFocusNode: Modifier.Node(), FocusPropertiesModifierNode {
    override fun applyFocusProperties(focusProperties: FocusProperties) {
        // && short-circuits, so the view holder is looked up only while the node is attached, and
        // the node can take focus only if that view has something focusable.
        focusProperties.canFocus = node.isAttached && viewHolderFor(this).hasFocusable()
    }
}
