package io.obdavia

import androidx.compose.ui.semantics.SemanticsNode

import android.graphics.Rect

/**
 * Pairs a semantics node with its adjusted bounds.
 */
class SemanticsBounds(
    val semanticsNode: SemanticsNode,
    val adjustedBounds: Rect
)
