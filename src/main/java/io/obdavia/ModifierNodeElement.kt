/*
 * Abstract element that creates a node of type N and updates an existing one.
 */
package io.obdavia

import androidx.compose.ui.Modifier

abstract class ModifierNodeElement<N : Modifier.Node> : Modifier.Element {
    abstract fun createNode(): N

    abstract fun updateNode(node: N)
}
