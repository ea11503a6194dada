/*
 * Builds a filled 24 by 24 back-arrow vector that mirrors itself in right-to-left layouts, caching
 * it so later reads of the getter reuse the same vector.
 */
package io.obdavia

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeJoin

val Icons.AutoMirrored.Filled.ArrowBack: ImageVector
    get() {
        if (_arrowBack != null) {
            return _arrowBack!!
        }
        _arrowBack = ImageVector.Builder(name = "AutoMirrored.Filled.ArrowBack", defaultWidth = 24.0.dp,
                defaultHeight = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f,
                autoMirror = true).apply {
            path(fill = SolidColor(Color.Black), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Bevel,
                    strokeLineMiter = 1.0f, pathFillType = DefaultFillType) {
                // Traces the shaft from x 20 to 7.83 along y 11, the upper barb up to (12, 4), the
                // tip at (4, 12), the lower barb to (12, 20), then back along y 13 to x 20.
                moveTo(20.0f, 11.0f)
                horizontalLineTo(7.83f)
                lineToRelative(5.59f, -5.59f)
                lineTo(12.0f, 4.0f)
                lineToRelative(-8.0f, 8.0f)
                lineToRelative(8.0f, 8.0f)
                lineToRelative(1.41f, -1.41f)
                lineTo(7.83f, 13.0f)
                horizontalLineTo(20.0f)
                verticalLineToRelative(-2.0f)
                close()
            }
        }.build()
        return _arrowBack!!
    }

/**
 * Cache behind the getter; null until the first read.
 */
private var _arrowBack: ImageVector? = null
