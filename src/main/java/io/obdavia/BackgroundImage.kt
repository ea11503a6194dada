/*
 * Fills the top of a column with a drawable, cropped to cover its area, and can darken the lower
 * part with a black gradient drawn on a canvas laid over it. A spacer below reserves a fifth of
 * the available height, and the weighted box holding the image takes the rest.
 */
package io.obdavia

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

@Composable
fun BackgroundImage(image: Int, showGradient: Boolean = true, gradientStart: Float = 0.7f, gradientEnd: Float = 0.7f) {
    Column(modifier = Modifier
        .background(color = MaterialTheme.colorScheme.background)) {

        // Weighted children are measured after the spacer, so this box gets whatever height the
        // spacer leaves.
        Box(modifier = Modifier
            .fillMaxWidth()
            .weight(1f),
            contentAlignment = Alignment.Center) {

            Image(
                painter = painterResource(id = image),
                contentDescription = "",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            if (showGradient) {
                // The canvas covers only the bottom gradientEnd fraction of the box; with the
                // defaults on a 1000px box it spans the lowest 700px.
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(gradientEnd)
                        .align(Alignment.BottomCenter)
                ) {
                    // Stops are fractions of the canvas height: transparent at its top, 70% black
                    // at gradientStart (490px down on a 700px canvas) and solid black at the
                    // bottom.
                    drawRect(
                        brush = Brush.verticalGradient(
                        colorStops = *arrayOf(
                            0f to Color.Transparent,
                            gradientStart to Color.Black.copy(alpha = 0.7f),
                            1f to Color.Black
                        ),
                        startY = 0f,
                        endY = size.height
                    )
                    )
                }
            }
        }

        Spacer(modifier = Modifier.fillMaxHeight(0.2f))

    }
}
