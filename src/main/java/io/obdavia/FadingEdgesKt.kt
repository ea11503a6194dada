/*
 * Fades scrollable content's top and bottom edges by drawing it into an offscreen layer, then
 * masking it with DstIn gradients. Offscreen compositing keeps the DstIn mask to this layer's own
 * pixels. Each fade is capped by the scroll distance left in its direction.
 */
package io.obdavia

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.fadingEdges(
    scrollState: ScrollState,
    topEdgeHeight: Dp = 72.dp,
    bottomEdgeHeight: Dp = 72.dp,
) = this
    .then(
        Modifier
            .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
            .drawWithContent {
                drawContent()
                val topColors = listOf(Color.Transparent, Color.Black)
                val topStartY = scrollState.value.toFloat()
                // Example: with value 30 and a 72px edge, the fade runs from 30 to 60; at value 0
                // it has no height.
                val topEndY = topStartY + minOf(topEdgeHeight.toPx(), scrollState.value.toFloat())
                drawRect(
                    brush = Brush.verticalGradient(
                        colors = topColors,
                        startY = topStartY,
                        endY = topEndY,
                    ),
                    blendMode = BlendMode.DstIn,
                )

                val bottomColors = listOf(Color.Black, Color.Transparent)
                // Example: height 1000, maxValue 400 and value 100 put the fade's end at 700.
                val bottomEndY = size.height -
                        scrollState.maxValue.toFloat() + scrollState.value.toFloat()
                // Example: maxValue 400 and value 390 leave 10px, so the fade is 10px tall.
                val bottomFadeHeight = minOf(
                    bottomEdgeHeight.toPx(),
                    scrollState.maxValue.toFloat() - scrollState.value.toFloat(),
                )

                // nothing left to scroll at the bottom, so no bottom fade
                if (bottomFadeHeight == 0f) return@drawWithContent

                drawRect(
                    brush = Brush.verticalGradient(
                        colors = bottomColors,
                        startY = bottomEndY - bottomFadeHeight,
                        endY = bottomEndY,
                    ),
                    blendMode = BlendMode.DstIn,
                )
            },
    )
