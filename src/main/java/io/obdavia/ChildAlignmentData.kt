/*
 * Modifier node that replaces any incoming parent data with itself, so the parent layout reads
 * this child's alignment and size-matching flag.
 */
package io.obdavia

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ParentDataModifierNode
import androidx.compose.ui.unit.Density

internal class ChildAlignmentData(
    var alignment: Alignment,
    var matchParentSize: Boolean
) : Modifier.Node(), ParentDataModifierNode {
    override fun Density.modifyParentData(parentData: Any?) = this@ChildAlignmentData
}
