/*
 * Draws an icon from either an ImageVector or a Painter. ImageVectorIcon turns the vector into a
 * remembered painter and passes everything on to PainterIcon. PainterIcon builds an optional tint
 * filter and optional image semantics. It paints with ContentScale.Fit, and falls back to a 24dp
 * square when the painter has no usable intrinsic size.
 */
package io.obdavia

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toolingGraphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
public fun ImageVectorIcon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current
) {
    PainterIcon(
        painter = rememberVectorPainter(imageVector),
        contentDescription = contentDescription,
        modifier = modifier,
        tint = tint
    )
}

@Composable
public fun PainterIcon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current
) {
    // Keyed on tint, so the filter is rebuilt only when the tint changes. Color.Unspecified gives
    // no filter, and the painter keeps its own colours.
    val colorFilter = remember(tint) {
        if (tint == Color.Unspecified) null else ColorFilter.tint(tint)
    }
    // A null description adds no semantics at all, so no content description or Image role is
    // reported for the icon.
    val semantics = if (contentDescription != null) {
        Modifier.semantics {
            this.contentDescription = contentDescription
            this.role = Role.Image
        }
    } else {
        Modifier
    }

    // Sizing comes before paint, so a painter without a usable intrinsic size still gets a 24dp
    // box to draw into. The semantics are appended last.
    Box(
        modifier
            .toolingGraphicsLayer()
            .withDefaultSize(painter)
            .paint(painter, contentScale = ContentScale.Fit, colorFilter = colorFilter)
            .then(semantics)
    )
}

// Falls back to the default icon size when the painter has no usable intrinsic size
private fun Modifier.withDefaultSize(painter: Painter): Modifier =
    this.then(
        if (painter.intrinsicSize != Size.Unspecified && !painter.intrinsicSize.isInfinite()) {
            Modifier
        } else {
            DefaultIconSizeModifier
        }
    )

private val DefaultIconSizeModifier = Modifier.size(24.dp)

/**
 * Returns true only when both dimensions are infinite. A 24 by infinite size returns false and is
 * kept as the painter's own size.
 */
private fun Size.isInfinite(): Boolean {
    return width.isInfinite() && height.isInfinite()
}
