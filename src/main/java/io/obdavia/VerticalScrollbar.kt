package io.obdavia

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a scrollbar thumb along the right edge of a vertically scrolling column: its length is the
 * visible share of the content and its position follows the scroll offset. Nothing is drawn while
 * the content fits (nothing to scroll).
 */
fun Modifier.verticalScrollbar(
    scrollState: ScrollState,
    width: Dp = 4.dp,
    color: Color = Color.Gray.copy(alpha = 0.5f),
): Modifier = this.then(
    Modifier.drawWithContent {
        drawContent()
        val maxScroll = scrollState.maxValue
        if (maxScroll > 0 && maxScroll != Int.MAX_VALUE) {
            // Placed after verticalScroll, this draws in content coordinates: the size is the
            // whole content, and the visible window starts at the scroll offset.
            val contentHeight = size.height
            val viewport = contentHeight - maxScroll
            val thumbHeight = viewport * viewport / contentHeight
            val thumbTop = scrollState.value + (viewport - thumbHeight) * scrollState.value / maxScroll
            val thumbWidth = width.toPx()
            drawRoundRect(
                color = color,
                topLeft = Offset(size.width - thumbWidth, thumbTop),
                size = Size(thumbWidth, thumbHeight),
                cornerRadius = CornerRadius(thumbWidth / 2, thumbWidth / 2),
            )
        }
    }
)
