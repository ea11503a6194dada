/*
 * Reads a CompositionLocal value for a SelectionStyle from the composition-local map of the layout
 * node that NodeUtils.requireLayoutNode finds for it.
 */
package io.obdavia

import androidx.compose.runtime.CompositionLocal

public object CompositionLocalReader2 {
    @JvmStatic
    public fun <T> SelectionStyle.readCompositionLocalConsumerModifierNode(local: CompositionLocal<T>): T {
        // A detached node is reported through ComposeLogger before the lookup below runs.
        if (!node.isAttached) {
            ComposeLogger.reportError("Cannot read CompositionLocal because the Modifier node is not currently attached.")
        }
        return NodeUtils.requireLayoutNode(this).compositionLocalMap.get(local)
    }

}
