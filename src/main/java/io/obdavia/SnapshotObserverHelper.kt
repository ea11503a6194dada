package io.obdavia

import androidx.compose.ui.Modifier

/**
 * Observes snapshot reads in [block] through the node's read observer, creating
 * and storing one on the node if it has none yet.
 */
internal fun <T> T.observeReads(block: () -> Unit) where T : Modifier.Node, T : OperationCallback {
    // Reuses the stored observer, so each node keeps one observer across calls.
    val observer = W1() ?: ReadObserver(this).also {
        o2(it)
    }
    requireOwner().snapshotObserver.observeReads(observer, ReadObserver.key, block)
}
