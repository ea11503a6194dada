/*
 * Shared spring for animating integer offsets: stiffness 400 with IntOffset's visibility threshold
 * of one pixel per axis.
 */
package io.obdavia

import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.IntOffset

val DefaultOffsetAnimationSpec: SpringSpec<IntOffset> =
    spring(stiffness = 400f, visibilityThreshold = IntOffset.VisibilityThreshold)
