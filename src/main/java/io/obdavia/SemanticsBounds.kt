package io.obdavia

import android.graphics.Rect

/**
 * Pairs a semantics node with its adjusted bounds.
 */
class SemanticsBounds(
    val semanticsNode: SemanticsNode2,
    val adjustedBounds: Rect
)
