/*
 * Draw modifier that paints the content first and then a platform edge-effect glow for each edge
 * that is animating. Each edge helper picks a rotation and an offset, so drawEdge can paint one
 * EdgeEffect at the canvas's top edge, inset by the configured padding. If any glow still needs
 * frames, the overscroll effect is asked to invalidate once.
 */
package io.obdavia

import androidx.compose.foundation.OverscrollEffect

import android.graphics.Canvas
import android.widget.EdgeEffect
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.InspectorValueInfo
import kotlin.math.roundToInt

class OverscrollNode(
    private val overscrollEffect: OverscrollEffect,
    private val edgeEffectWrapper: EdgeEffectWrapper,
    private val overscrollConfig: OverscrollConfig,
    inspectorInfo: InspectorInfo.() -> Unit,
) : DrawModifier, InspectorValueInfo(inspectorInfo) {
    override fun ContentDrawScope.draw() {
        // Sizing happens before the empty check, so the effect is updated even when only content
        // is drawn.
        overscrollEffect.setSize(size)
        if (size.isEmpty()) {
            drawContent()
            return
        }

        drawContent()

        // Read for its side effect only
        @Suppress("UNUSED_EXPRESSION") overscrollEffect.drawContent.value

        val nativeCanvas = drawContext.canvas.nativeCanvas
        var invalidationNeeded = false

        // The draw call sits left of || so every animating edge is still drawn once the flag is
        // already true.
        if (edgeEffectWrapper.isLeftAnimating) {
            invalidationNeeded =
                drawLeftEdge(edgeEffectWrapper.leftEffect, nativeCanvas) || invalidationNeeded
        }
        if (edgeEffectWrapper.isTopAnimating) {
            invalidationNeeded =
                drawTopEdge(edgeEffectWrapper.topEffect, nativeCanvas) || invalidationNeeded
        }
        if (edgeEffectWrapper.isRightAnimating) {
            invalidationNeeded =
                drawRightEdge(edgeEffectWrapper.rightEffect, nativeCanvas) || invalidationNeeded
        }
        if (edgeEffectWrapper.isBottomAnimating) {
            invalidationNeeded =
                drawBottomEdge(edgeEffectWrapper.bottomEffect, nativeCanvas) || invalidationNeeded
        }

        if (invalidationNeeded) overscrollEffect.invalidateOverscroll()
    }

    fun DrawScope.drawBottomEdge(
        edgeEffect: EdgeEffect,
        canvas: Canvas,
    ): Boolean {
        val leftOffset = -size.width
        // After the 180° turn a 100x200 area with 10 px bottom padding puts the glow's base at y =
        // 190, drawn upside down.
        val topOffset = -size.height + overscrollConfig.drawPadding.calculateBottomPadding().toPx()
        return drawEdge(
            180f,
            Offset(leftOffset, topOffset),
            edgeEffect,
            canvas
        )
    }

    fun DrawScope.drawTopEdge(
        edgeEffect: EdgeEffect,
        canvas: Canvas,
    ): Boolean {
        val leftOffset = 0f
        val topOffset = overscrollConfig.drawPadding.calculateTopPadding().toPx()
        return drawEdge(
            0f,
            Offset(leftOffset, topOffset),
            edgeEffect,
            canvas,
        )
    }

    fun DrawScope.drawRightEdge(
        edgeEffect: EdgeEffect,
        canvas: Canvas,
    ): Boolean {
        val leftOffset = 0f
        // Under the 90° turn this places the base at x = width minus right padding, for example 90
        // in a 100-wide area; the width is rounded to whole pixels first.
        val topOffset = -size.width.roundToInt() +
                overscrollConfig.drawPadding.calculateRightPadding(layoutDirection).toPx()
        return drawEdge(
            90f,
            Offset(leftOffset, topOffset),
            edgeEffect,
            canvas,
        )
    }

    fun DrawScope.drawLeftEdge(
        edgeEffect: EdgeEffect,
        canvas: Canvas,
    ): Boolean {
        // Under the 270° turn the glow's base lands at x = left padding and runs up the left side.
        val leftOffset = -size.height
        val topOffset = overscrollConfig.drawPadding.calculateLeftPadding(layoutDirection).toPx()
        return drawEdge(
            270f,
            Offset(leftOffset, topOffset),
            edgeEffect,
            canvas,
        )
    }

    fun drawEdge(
        rotation: Float,
        offset: Offset,
        edgeEffect: EdgeEffect,
        canvas: Canvas,
    ): Boolean {
        // Rotation is applied before translation, so the offset is in the rotated frame;
        // restoreToCount undoes both before the next edge. The result is EdgeEffect.draw's flag,
        // which is true while the effect still needs frames.
        val sc = canvas.save()
        canvas.rotate(rotation)
        canvas.translate(offset.x, offset.y)
        val invalidationNeeded = edgeEffect.draw(canvas)
        canvas.restoreToCount(sc)
        return invalidationNeeded
    }
}
