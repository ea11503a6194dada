/*
 * Defines two-way converters between geometry or unit types and the fixed-size float vectors that
 * animations work on. Companion extension properties give each type a VectorConverter that reads
 * one of these shared top-level converters. Every converter is built by createConverter from a
 * forward lambda and a back lambda. Float, Int and Dp use one dimension, point and size types use
 * two, and Rect uses four. lerp is a plain linear interpolation.
 */
package io.obdavia

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.AnimationVector4D

inline val Float.Companion.VectorConverter: TwoWayConverter<Float, AnimationVector1D> get() = floatVectorConverter

inline val Int.Companion.VectorConverter: TwoWayConverter<Int, AnimationVector1D> get() = intVectorConverter

inline val Dp.Companion.VectorConverter: TwoWayConverter<Dp, AnimationVector1D> get() = dpVectorConverter

inline val DpOffset.Companion.VectorConverter: TwoWayConverter<DpOffset, AnimationVector2D> get() = offsetVectorConverter

inline val Size.Companion.VectorConverter: TwoWayConverter<Size, AnimationVector2D>
    get() = floatOffsetVectorConverter

inline val Offset.Companion.VectorConverter: TwoWayConverter<Offset, AnimationVector2D> get() = dpSizeVectorConverter

inline val IntOffset.Companion.VectorConverter: TwoWayConverter<IntOffset, AnimationVector2D> get() = sizeVectorConverter

inline val IntSize.Companion.VectorConverter: TwoWayConverter<IntSize, AnimationVector2D> get() = intSizeVectorConverter

inline val Rect.Companion.VectorConverter: TwoWayConverter<Rect, AnimationVector4D> get() = rectVectorConverter

val floatVectorConverter: TwoWayConverter<Float, AnimationVector1D> = createConverter(
    convertToVector = { AnimationVector1D(it) },
    convertFromVector = { it.value }
)

/**
 * The back conversion truncates toward zero through toInt, so 2.7f becomes 2 and -2.7f becomes -2,
 * unlike the rounding used for IntOffset and IntSize.
 */
val intVectorConverter: TwoWayConverter<Int, AnimationVector1D> = createConverter(
    convertToVector = { AnimationVector1D(it.toFloat()) },
    convertFromVector = { it.value.toInt() }
)

/**
 * A Dp travels as its raw value, so 16.dp becomes 16f and converts back to 16.dp.
 */
val dpVectorConverter: TwoWayConverter<Dp, AnimationVector1D> = createConverter(
    convertToVector = { AnimationVector1D(it.value) },
    convertFromVector = { it.value.dp }
)

val offsetVectorConverter: TwoWayConverter<DpOffset, AnimationVector2D> = createConverter(
    convertToVector = { offset -> AnimationVector2D(offset.x.value, offset.y.value) },
    convertFromVector = { DpOffset(it.v1.dp, it.v2.dp) }
)

val floatOffsetVectorConverter: TwoWayConverter<Size, AnimationVector2D> = createConverter(
    convertToVector = { size -> AnimationVector2D(size.width, size.height) },
    convertFromVector = { Size(it.v1, it.v2) }
)

val dpSizeVectorConverter: TwoWayConverter<Offset, AnimationVector2D> = createConverter(
    convertToVector = { offset -> AnimationVector2D(offset.x, offset.y) },
    convertFromVector = { Offset(it.v1, it.v2) }
)

/**
 * Math.round rounds half up, so 1.5f gives 2 and -1.5f gives -1.
 */
val sizeVectorConverter: TwoWayConverter<IntOffset, AnimationVector2D> = createConverter(
    convertToVector = { offset -> AnimationVector2D(offset.x.toFloat(), offset.y.toFloat()) },
    convertFromVector = { IntOffset(Math.round(it.v1), Math.round(it.v2)) }
)

/**
 * Rounded components are clamped at 0, so an overshooting value of -0.6f rounds to -1 and ends as
 * 0 rather than a negative size.
 */
val intSizeVectorConverter: TwoWayConverter<IntSize, AnimationVector2D> = createConverter(
    convertToVector = { size -> AnimationVector2D(size.width.toFloat(), size.height.toFloat()) },
    convertFromVector = { IntSize(Math.round(it.v1).coerceAtLeast(0), Math.round(it.v2).coerceAtLeast(0)) }
)

/**
 * The four edges are stored in the order left, top, right, bottom rather than as width and height,
 * so each edge animates independently.
 */
val rectVectorConverter: TwoWayConverter<Rect, AnimationVector4D> = createConverter(
    convertToVector = { r2 -> AnimationVector4D(r2.left, r2.top, r2.right, r2.bottom) },
    convertFromVector = { Rect(it.v1, it.v2, it.v3, it.v4) }
)

/**
 * A fraction of 0 gives start and 1 gives stop; 0.25 between 10 and 20 gives 12.5. Fractions
 * outside 0..1 extrapolate beyond the two ends.
 */
fun lerp(start: Float, stop: Float, fraction: Float): Float {
    return (1 - fraction) * start + fraction * stop
}

/**
 * Returns a TwoWayConverterImpl built from the two lambdas, passed in forward-then-back order.
 */
fun <T, V : AnimationVector> createConverter(
    convertToVector: (T) -> V,
    convertFromVector: (V) -> T
): TwoWayConverter<T, V> {
    return TwoWayConverterImpl(convertToVector, convertFromVector)
}
