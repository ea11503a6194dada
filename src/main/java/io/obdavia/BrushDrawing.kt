/*
 * Paints a stack of paragraphs from top to bottom onto a drawing surface, moving the canvas down
 * by each paragraph's height between paints. A solid color, or a single paragraph, goes straight
 * to every paragraph through drawLayers. A shader brush over several paragraphs instead gets one
 * shader sized to the whole block, and its local matrix is shifted up in step with the canvas so
 * the gradient runs unbroken across the paragraphs. The canvas is saved before and restored after,
 * so these translations do not affect later drawing.
 */
package io.obdavia

import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle

import android.graphics.Matrix
import android.graphics.Shader
import kotlin.math.max

fun DrawScope.drawWithBrush(
    canvas: DrawingSurface,
    brush: BrushValue,
    alpha: Float,
    shadow: Shadow,
    decoration: TextDecoration,
    drawStyle: DrawStyle,
    blendMode: Int
) {
    canvas.save()

    if (paragraphInfoList.size <= 1) {
        drawLayers(canvas, brush, alpha, shadow, decoration, drawStyle, blendMode)
    } else if (brush is SolidColor) {
        drawLayers(canvas, brush, alpha, shadow, decoration, drawStyle, blendMode)
    } else if (brush is ShaderBrush) {
        // The width is the widest paragraph and the height is the sum of all heights; for example,
        // paragraphs 300×40 and 250×60 give a 300×100 shader.
        var totalHeight = 0f
        var maxWidth = 0f
        val paragraphInfoList = paragraphInfoList

        paragraphInfoList.forEach {
            totalHeight += it.paragraph.height
            maxWidth = max(maxWidth, it.paragraph.width)
        }

        // one shader spans all paragraphs; it is shifted up by each paragraph's height as drawing moves down
        val shader = brush.createShader(
            Size(maxWidth, totalHeight)
        )

        // Starting from the shader's current local matrix keeps any transform it already has, and
        // the per-paragraph offsets are added on top.
        val matrix = Matrix()
        shader.getLocalMatrix(matrix)

        this.paragraphInfoList.forEach { paragraphInfo ->
            paragraphInfo.paragraph.paint(
                canvas,
                createShaderBrush(shader),
                alpha,
                shadow,
                decoration,
                drawStyle,
                blendMode
            )

            canvas.translate(0f, paragraphInfo.paragraph.height)

            // postTranslate adds to the matrix read above, so the offset is the total height of
            // the paragraphs drawn so far.
            matrix.postTranslate(0f, -paragraphInfo.paragraph.height)
            shader.setLocalMatrix(matrix) // Set the translation matrix
        }
    }

    canvas.restore()
}

fun DrawScope.drawLayers(
    canvas: DrawingSurface,
    brush: BrushValue,
    alpha: Float,
    shadow: Shadow,
    decoration: TextDecoration,
    drawStyle: DrawStyle,
    blendMode: Int
) {
    // Each paragraph paints at the current origin, then the canvas moves down by its height so the
    // next paragraph sits directly below it.
    for (paragraphInfo in paragraphInfoList) {
        paragraphInfo.paragraph.paint(canvas, brush, alpha, shadow, decoration, drawStyle, blendMode)
        canvas.translate(0f, paragraphInfo.paragraph.height)
    }
}
