package io.obdavia

import kotlin.Lazy

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

import androidx.compose.runtime.Composable

/**
 * Holder of the theme [Shapes], with default [Shapes] as its default value.
 */
val defaultShapes: Lazy<Shapes> = LazyKt2.withDefault {
    Shapes()
}

/**
 * Returns a copy of the shape with zero-size start corners, so only the end corners stay rounded.
 */
fun withEndCornersRounded(shape: CornerBasedShape): CornerBasedShape =
    shape.copy(
        topStart = CornerSize(0f.dp),
        bottomStart = CornerSize(0f.dp)
    )

/**
 * Returns a copy of the shape with zero-size bottom corners, so only the top corners stay rounded.
 */
fun withTopCornersRounded(shape: CornerBasedShape): CornerBasedShape =
    shape.copy(
        bottomEnd = CornerSize(0f.dp),
        bottomStart = CornerSize(0f.dp)
    )

/**
 * Maps an internal [CornerShape] identifier to a shape of the given [Shapes].
 *
 * @param shapes Current Material theme shapes
 * @param value Abstract corner shape identifier
 * @return A [Shape] instance matching the specified [CornerShape]
 */
@Suppress("CyclomaticComplexMethod")
fun shapeFor(
    shapes: Shapes,
    value: CornerShape
): Shape =
    when (value) {
        // Full and None ignore the theme. All other values derive from the given shapes.
        CornerShape.CornerFull -> CornerShapes.fiftyPercent
        CornerShape.CornerNone -> RectangleShape
        CornerShape.CornerExtraLarge -> shapes.extraLarge
        // Start and end follow layout direction, so the rounded side flips in right-to-left
        // layouts.
        CornerShape.CornerLargeEnd -> withEndCornersRounded(shapes.large)
        // Keeps the theme's top corners and zeroes both bottom corners.
        CornerShape.CornerExtraLargeTop -> withTopCornersRounded(shapes.extraLarge)
        CornerShape.CornerExtraSmall -> shapes.extraSmall
        CornerShape.CornerLarge -> shapes.large
        CornerShape.CornerExtraSmallTop -> withTopCornersRounded(shapes.extraSmall)
        CornerShape.CornerLargeTop -> withTopCornersRounded(shapes.large)
        CornerShape.CornerMedium -> shapes.medium
        // The when has no else branch, so a new CornerShape value fails to compile until a branch
        // is added here.
        CornerShape.CornerSmall -> shapes.small
    }

/**
 * Returns the [Shape] of the current theme for the given [CornerShape].
 *
 * @param value Abstract corner shape identifier
 * @return [Shape] for current theme and shape
 */
@Composable
fun rememberShape(value: CornerShape): Shape =
    shapeFor(MaterialTheme.shapes, value)
