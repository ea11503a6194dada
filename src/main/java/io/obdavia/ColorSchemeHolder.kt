/*
 * Re-exposes the five ShapeStyleTokens sizes, extraSmall to extraLarge, as ShapeStyle properties.
 */
package io.obdavia

object ColorSchemeHolder {
    val extraSmall: ShapeStyle = ShapeStyleTokens.extraSmall

    val small: ShapeStyle = ShapeStyleTokens.small

    val medium: ShapeStyle = ShapeStyleTokens.medium

    val large: ShapeStyle = ShapeStyleTokens.large

    val extraLarge: ShapeStyle = ShapeStyleTokens.extraLarge
}
