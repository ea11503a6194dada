/*
 * Builds a 24 dp filled icon named Filled.Search from one two-part path on first read, stores it,
 * and returns that stored vector on every later read.
 */
package io.obdavia

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.unit.Dp

val Icons.Filled.getSearchIcon: ImageVector
    get() {
        val cached = cachedSearchIcon
        if (cached != null) {
            return cached
        }
        // A viewport of 24 by 24 units matches the 24 dp size, so one path unit is one dp;
        // autoMirror false leaves the icon unflipped in right-to-left layouts.
        val builder = ImageVector.Builder("Filled.Search", Dp(24.0f), Dp(24.0f), 24.0f, 24.0f, autoMirror = false)
        val fillType = O74.a()
        val fill = SolidColor(Color.Companion.a())
        val strokeCap = StrokeCap.Companion.a()
        val strokeJoin = StrokeJoin.Companion.a()
        val pathBuilder = PathBuilder()
        // Outer part: a radius 6.5 circle around (9.5, 9.5), opened at lower right into a handle
        // whose end runs from (19, 20.49) to (20.49, 19).
        pathBuilder.moveTo(15.5F, 14.0F)
        pathBuilder.horizontalLineToRelative(-0.79f)
        pathBuilder.lineToRelative(-0.28f, -0.27f)
        pathBuilder.curveTo(15.41F, 12.59F, 16.0F, 11.11F, 16.0F, 9.5f)
        pathBuilder.curveTo(16.0F, 5.91F, 13.09F, 3.0F, 9.5F, 3.0F)
        pathBuilder.reflectiveCurveTo(3.0F, 5.91F, 3.0F, 9.5f)
        pathBuilder.reflectiveCurveTo(5.91F, 16.0F, 9.5F, 16.0F)
        pathBuilder.curveToRelative(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
        pathBuilder.lineToRelative(0.27f, 0.28f)
        pathBuilder.verticalLineToRelative(0.79f)
        pathBuilder.lineToRelative(5.0f, 4.99f)
        pathBuilder.lineTo(20.49F, 19.0F)
        pathBuilder.lineToRelative(-4.99f, -5.0f)
        pathBuilder.close()
        // Inner part: a radius 4.5 circle around the same centre, passing through (9.5, 14), (5,
        // 9.5), (9.5, 5) and (14, 9.5).
        pathBuilder.moveTo(9.5F, 14.0F)
        pathBuilder.curveTo(7.01F, 14.0F, 5.0F, 11.99F, 5.0F, 9.5f)
        pathBuilder.reflectiveCurveTo(7.01F, 5.0F, 9.5F, 5.0F)
        pathBuilder.reflectiveCurveTo(14.0F, 7.01F, 14.0F, 9.5f)
        pathBuilder.reflectiveCurveTo(11.99F, 14.0F, 9.5F, 14.0F)
        pathBuilder.close()
        val icon = builder.addPath(pathBuilder.nodes, fillType, "", fill, 1.0f, null, 1.0f, 1.0f, strokeCap, strokeJoin, 1.0f).build()
        cachedSearchIcon = icon
        return icon
    }

// Built lazily on first access and reused afterwards.
private var cachedSearchIcon: ImageVector? = null
