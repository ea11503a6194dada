/*
 * Pairs a function that computes a slide offset from the full content size with the finite spec
 * used to animate that offset.
 */
package io.obdavia

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

data class Slide(
    val slideOffset: (fullSize: IntSize) -> IntOffset,
    val animationSpec: FiniteAnimationSpec<IntOffset>,
)
