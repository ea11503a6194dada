package io.obdavia

import androidx.compose.ui.unit.IntOffset

/**
 * Shared spring used for offset animations; the threshold stops it at whole-pixel precision.
 */
val DefaultOffsetAnimationSpec: SpringSpec<IntOffset> =
    spring(stiffness = 400f, visibilityThreshold = IntOffset.VisibilityThreshold)
