/*
 * Holds shared corner shapes, each built once when the object is first used: a default shape,
 * uniform sizes from 28 down to 4 dp, a fifty-percent shape, and shapes that round only one side.
 */
package io.obdavia

object ItemSpacing {
    val DefaultStyle = BaseShapes.defaultShape()

    val LargePadding = CornerShapes.ofSize(28.dp)
    val MediumPadding = CornerShapes.ofSize(16.dp)
    val SmallMediumPadding = CornerShapes.ofSize(12.dp)
    val ExtraSmallPadding = CornerShapes.ofSize(8.dp)
    val SmallPadding = CornerShapes.ofSize(4.dp)
    val NoPadding = CornerShapes.fiftyPercent()
    /**
     * Rounds only the end-side corners at 16 dp, while the start corners stay square.
     */
    val MediumVerticalPadding = CornerShapes.ofCorners(
        topStart = 0.dp,
        topEnd = 16.dp,
        bottomEnd = 16.dp,
        bottomStart = 0.dp,
    )
    val LargeHorizontalPadding = CornerShapes.ofCorners(
        topStart = 28.dp,
        topEnd = 28.dp,
        bottomEnd = 0.dp,
        bottomStart = 0.dp,
    )
    val MediumHorizontalPadding = CornerShapes.ofCorners(
        topStart = 16.dp,
        topEnd = 16.dp,
        bottomEnd = 0.dp,
        bottomStart = 0.dp,
    )
    val SmallHorizontalPadding = CornerShapes.ofCorners(
        topStart = 4.dp,
        topEnd = 4.dp,
        bottomEnd = 0.dp,
        bottomStart = 0.dp,
    )
}
