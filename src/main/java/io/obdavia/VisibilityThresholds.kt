/*
 * Defines the smallest change that counts as visible for each animatable type, both as a lookup
 * keyed by converter and as a property on each type's companion. Where both exist they agree: Dp
 * gives 0.1, Int 1, and Rect 0.5 on every edge. Float and DpOffset appear only in the map.
 */
package io.obdavia

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize

private val defaultVisibilityThreshold = Rect(0.5f, 0.5f, 0.5f, 0.5f)

/**
 * A converter missing from this map gives null on lookup.
 */
val thresholdsByConverter: Map<ValueConverter<*, *>, Float> = mapOf(
    Int.Companion.intConverter to 1f,
    IntSize.Companion.intSizeConverter to 1f,
    IntPoint.Companion.intPointConverter to 1f,
    Float.Companion.floatConverter to 0.01f,
    Rect.Companion.rectConverter to 0.5f,
    FloatOffset.Companion.floatOffsetConverter to 0.5f,
    Offset.Companion.offsetConverter to 0.5f,
    Dp.Companion.dpConverter to 0.1f,
    DpOffset.Companion.dpOffsetConverter to 0.1f,
)

/**
 * Getters other than Rect's build a new value on each read.
 */
val Dp.Companion.VisibilityThreshold: Dp get() = Dp(0.1f)
val Int.Companion.VisibilityThreshold: Int get() = 1
val IntPoint.Companion.VisibilityThreshold: IntPoint get() = IntPoint(1, 1)
val IntSize.Companion.VisibilityThreshold: IntSize get() = IntSize(1, 1)
val Offset.Companion.VisibilityThreshold: Offset get() = Offset(0.5f, 0.5f)
val FloatOffset.Companion.VisibilityThreshold: FloatOffset get() = FloatOffset(0.5f, 0.5f)
/**
 * Returns the shared instance rather than creating a new Rect on each read.
 */
val Rect.Companion.VisibilityThreshold: Rect get() = defaultVisibilityThreshold
