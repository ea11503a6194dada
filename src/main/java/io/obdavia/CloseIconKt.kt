/*
 * Builds the 24 by 24 dp filled close (X) icon the first time Icons.Filled.Close is read. The
 * result is stored in closeIcon, so every later read returns that same ImageVector instead of
 * rebuilding it.
 */
package io.obdavia

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * Null until the getter's first build. Setting it from elsewhere replaces what the getter returns.
 */
var closeIcon: ImageVector? = null
val Icons.Filled.Close: ImageVector
    get() {
        return closeIcon ?: ImageVector.Builder(
            name = "Filled.Close",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).addPath(
            pathData = PathBuilder().apply {
                // Outline of the X in viewport units, traced as twelve points. Each diagonal arm
                // is about 1.41 units thick and meets the centre at (12, 10.59), (10.59, 12), (12,
                // 13.41) and (13.41, 12).
                moveTo(19.0f, 6.41f)
                lineTo(17.59f, 5.0f)
                lineTo(12.0f, 10.59f)
                lineTo(6.41f, 5.0f)
                lineTo(5.0f, 6.41f)
                lineTo(10.59f, 12.0f)
                lineTo(5.0f, 17.59f)
                lineTo(6.41f, 19.0f)
                lineTo(12.0f, 13.41f)
                lineTo(17.59f, 19.0f)
                lineTo(19.0f, 17.59f)
                lineTo(13.41f, 12.0f)
                close()
            }.nodes,
            fill = SolidColor(Color.Black),
            strokeLineWidth = 1.0f,
            strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Bevel,
            strokeLineMiter = 1.0f
        ).build().also {
            // Cached only after build() succeeds, so closeIcon never holds a partial vector.
            closeIcon = it
        }
    }
