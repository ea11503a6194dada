/*
 * Defines a Row composable that emits a RowNode through NodeApplier and runs its children with
 * RowContentScopeImpl as receiver.
 */
package io.obdavia

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeNode

/**
 * Each set block runs when the node is created and afterwards only when that argument changes, so
 * an unchanged modifier or alignment is not written to the node again.
 */
@Composable
fun Row(
    modifier: SettingsBuilder = SettingsBuilder,
    horizontalAlignment: LayoutAlignment.Horizontal = LayoutAlignment.Start,
    verticalAlignment: LayoutAlignment.Vertical = LayoutAlignment.Top,
    content: @Composable (RowContentScope.() -> Unit)
) {
    // Emits a row node and keeps its modifier and alignments in sync
    ComposeNode<RowNode, NodeApplier>(
        factory = ::RowNode,
        update = {
            set(modifier) { this.modifier = it }
            set(verticalAlignment) { this.verticalAlignment = it }
            set(horizontalAlignment) { this.horizontalAlignment = it }
        },
        content = { RowContentScopeImpl.content() }
    )
}
