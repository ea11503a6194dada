/*
 * Tests whether a point lies inside a Compose Outline. Rectangles get a half-open bounds check.
 * Rounded rectangles get a bounds check followed by an ellipse test in whichever corner box the
 * point falls in. Any other shape gets a path op against a tiny square around the point. Two
 * optional scratch Paths are passed through and reset after each use so callers can reuse them,
 * and null ones are replaced by fresh paths from PathFactory.
 */
package io.obdavia

import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.geometry.Rect

// Corner radii: h() top left, i() top right, c() bottom right, b() bottom left; j() is the width, d() the height
internal fun hj3.isValidRoundRect(): Boolean =
    CornerRadii.x(h()) + CornerRadii.x(i()) <= j() &&
        CornerRadii.x(b()) + CornerRadii.x(c()) <= j() &&
        CornerRadii.y(h()) + CornerRadii.y(b()) <= d() &&
        CornerRadii.y(i()) + CornerRadii.y(c()) <= d()

internal fun contains(
    outline: Outline,
    x: Float,
    y: Float,
    tmpTouchPointPath: Path? = null,
    tmpOpPath: Path? = null,
): Boolean {
    // Only the Rounded and Generic branches use the scratch paths.
    return when (outline) {
        is Outline.Rectangle -> {
            rectContains(outline.rect, x, y)
        }
        is Outline.Rounded -> {
            roundRectContains(
                outline,
                x,
                y,
                touchPointPath = tmpTouchPointPath,
                opPath = tmpOpPath,
            )
        }
        is Outline.Generic -> {
            pathContains(
                outline.path,
                x,
                y,
                tmpTouchPointPath = tmpTouchPointPath,
                tmpOpPath = tmpOpPath,
            )
        }
    }
}

internal fun pathContains(
    path: Path,
    x: Float,
    y: Float,
    tmpTouchPointPath: Path?,
    tmpOpPath: Path?,
): Boolean {
    // return false when path is empty
    val boundsRadius = 0.005f
    // This is a 0.01-wide square centered on the point; for (10, 20) it spans 9.995 to 10.005
    // horizontally and 19.995 to 20.005 vertically.
    val rect = Rect(
        x - boundsRadius,
        y - boundsRadius,
        x + boundsRadius,
        y + boundsRadius,
    )

    val touchPointPath = tmpTouchPointPath ?: PathFactory.createPath()
    val opPath = tmpOpPath ?: PathFactory.createPath()
    touchPointPath.addRect(rect)
    opPath.op(path, touchPointPath, EU2.a.b())

    // Emptiness is read before the resets below, since reset clears opPath; a non-empty op result
    // counts as a hit.
    val isEmpty = opPath.isEmpty()

    opPath.reset()
    touchPointPath.reset()

    return !isEmpty
}

/**
 * Left and top are inclusive, right and bottom exclusive: for a rect from 0 to 10, x = 0 hits and
 * x = 10 misses.
 */
internal fun rectContains(rect: Rect, x: Float, y: Float): Boolean =
    x >= rect.left && x < rect.right && y >= rect.top && y < rect.bottom

internal fun roundRectContains(
    outline: Outline.Rounded,
    x: Float,
    y: Float,
    touchPointPath: Path?,
    opPath: Path?,
): Boolean {
    val roundRect = outline.roundRect
    // e() left, f() right, g() top, a() bottom
    if (x < roundRect.e() || x >= roundRect.f() || y < roundRect.g() || y >= roundRect.a()) {
        return false
    }

    // The corner tests below assume opposite radii fit within the width and height; otherwise the
    // shape is tested as a path.
    if (!roundRect.isValidRoundRect()) {
        // In case the rounded rect can't be modeled as a round rect we approximate the shape using
        // a path
        val path = opPath ?: PathFactory.createPath()
        path.addRoundRect(roundRect)
        return pathContains(path, x, y, touchPointPath, opPath)
    }

    // Each corner center sits inward from its corner by that corner's radii; left 0, top 0 and a 4
    // by 4 top-left radius give a top-left center of (4, 4).
    var left: Float = roundRect.e()
    var top: Float = roundRect.g()

    // Corner center points for round rectangles
    // Top left
    val topLeftCenterX = left + CornerRadii.x(roundRect.h())
    val topLeftCenterY = top + CornerRadii.y(roundRect.h())
    // Top right
    val topRightCenterX = roundRect.f() -
        CornerRadii.x(roundRect.i())
    val topRightCenterY = top + CornerRadii.y(roundRect.i())
    // Bottom right
    val bottomRightCenterX = roundRect.f() -
        CornerRadii.x(roundRect.c())
    val bottomRightCenterY = roundRect.a() -
        CornerRadii.y(roundRect.c())
    // Bottom Left
    val bottomLeftCenterX = left +
        CornerRadii.x(roundRect.b())
    val bottomLeftCenterY = roundRect.a() -
        CornerRadii.y(roundRect.b())

    // An ellipse test runs only when the point lies past both center coordinates of a corner, the
    // first match in the order written wins, and anything else is in the body. A corner with a
    // zero radius on either axis can't match, because the bounds check already rules out x < left,
    // y < top, x >= right and y >= bottom, so no zero divisor reaches isInsideCornerEllipse.
    return when {
        x < topLeftCenterX && y < topLeftCenterY -> {
            isInsideCornerEllipse(
                x,
                y,
                roundRect.h(),
                topLeftCenterX,
                topLeftCenterY,
            )
        }
        x < bottomLeftCenterX && y > bottomLeftCenterY -> {
            isInsideCornerEllipse(
                x,
                y,
                roundRect.b(),
                bottomLeftCenterX,
                bottomLeftCenterY,
            )
        }
        x > topRightCenterX && y < topRightCenterY -> {
            isInsideCornerEllipse(
                x,
                y,
                roundRect.i(),
                topRightCenterX,
                topRightCenterY,
            )
        }
        x > bottomRightCenterX && y > bottomRightCenterY -> {
            isInsideCornerEllipse(
                x,
                y,
                roundRect.c(),
                bottomRightCenterX,
                bottomRightCenterY,
            )
        }
        else -> true
    }
}

/**
 * Applies dx²/a² + dy²/b² <= 1 with the edge counted as inside; with center (4, 4) and a = b = 4,
 * the point (2, 2) gives 0.25 + 0.25 = 0.5 and hits, while (1, 1) gives 1.125 and misses.
 */
internal fun isInsideCornerEllipse(
    x: Float,
    y: Float,
    cornerRadius: Long,
    centerX: Float,
    centerY: Float,
): Boolean {
    val normalizedDeltaX = x - centerX
    val normalizedDeltaY = y - centerY

    val a = CornerRadii.x(cornerRadius)
    val b = CornerRadii.y(cornerRadius)

    val result = ((normalizedDeltaX * normalizedDeltaX) / (a * a)) +
        ((normalizedDeltaY * normalizedDeltaY) / (b * b))
    return result <= 1f
}
