package io.obdavia

import androidx.compose.ui.focus.FocusTargetModifierNode

import androidx.compose.ui.focus.FocusTargetNode

/**
 * Creates a new focus target node, exposed through its modifier-node type.
 */
fun createFocusTargetNode(): FocusTargetModifierNode = FocusTargetNode()
