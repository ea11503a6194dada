package io.obdavia

import androidx.compose.ui.Modifier

/**
 * Implemented by anything that can hand out its Modifier.Node.
 */
interface NodeHolder {
    fun getNode(): Modifier.Node
}
