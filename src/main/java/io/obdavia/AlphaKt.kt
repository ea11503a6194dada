/*
 * Fades content through a clipped graphics layer, adding no layer at all when alpha is exactly 1.
 */
package io.obdavia

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

public fun Modifier.applyAlpha(alpha: Float): Modifier {
    return if (alpha == 1f) this else graphicsLayer(
        alpha = alpha,
        clip = true
    )
}
