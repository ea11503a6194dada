/*
 * Paints a color and/or brush behind a node's content in a given shape. Rectangles are drawn
 * directly. Other shapes use an outline cached by size, layout direction and shape. State reads
 * during outline creation are observed, so a change drops the cache and requests a redraw.
 */
package io.obdavia

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.ObserverModifierNode

internal class ShapeBrushNode(
    var color: Color,
    var brush: Brush?,
    var alpha: Float,
    var shape: Shape
) :
    Modifier.Node(),
    DrawModifierNode,
    ObserverModifierNode {
    private var cachedSize: Size = Size.Unspecified
    private var cachedLayoutDirection: LayoutDirection? = null
    private var cachedOutline: Outline? = null
    private var cachedShape: Shape? = null

    override fun ContentDrawScope.draw() {
        // Identity check: only the RectangleShape singleton skips outline creation.
        if (shape === RectangleShape) {
            drawRectangle()
        } else {
            drawOutlineLegacy()
        }
        // Runs after the background, so content paints over it.
        drawContent()
    }

    private fun ContentDrawScope.drawOutlineLegacy() {
        val outline = cacheOutline()
        // Color.Unspecified skips the solid fill; a brush still paints, and alpha applies only to
        // the brush.
        if (color != Color.Unspecified) {
            drawOutlineColor(outline = outline, color = color)
        }
        brush?.let {
            drawOutlineBrush(outline = outline, brush = it, alpha = alpha)
        }
    }

    private fun ContentDrawScope.drawRectangle() {
        if (color != Color.Unspecified) {
            drawRect(
                color = color,
            )
        }
        brush?.let {
            drawRectBrush(brush = it, alpha = alpha)
        }
    }

    private fun ContentDrawScope.cacheOutline(): Outline {
        var outline: Outline? = null
        // The cached outline is reused only when all three keys match. After a reset, cachedShape
        // is null and cannot equal the non-null shape, so the outline is rebuilt.
        if (size == cachedSize &&
            layoutDirection == cachedLayoutDirection &&
            cachedShape == shape
        ) {
            outline = cachedOutline!!
        } else {
            // Reads made while creating the outline are observed; a change resets the cache
            observeReads(this@ShapeBrushNode) {
                outline = shape.createOutline(size, layoutDirection, this)
            }
        }
        cachedOutline = outline
        cachedSize = size
        cachedLayoutDirection = layoutDirection
        cachedShape = shape
        return outline!!
    }

    /**
     * Runs when a read observed during outline creation changes; clears every key so the next draw
     * rebuilds, then schedules that draw.
     */
    override fun onObservedReadsChanged() {
        cachedSize = Size.Unspecified
        cachedLayoutDirection = null
        cachedOutline = null
        cachedShape = null
        invalidateDraw(node = this)
    }
}
