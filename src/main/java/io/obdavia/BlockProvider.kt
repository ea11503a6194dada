/*
 * Supplies a lambda with a GraphicsLayerScope receiver, which configures a graphics layer.
 */
package io.obdavia

import androidx.compose.runtime.Stable

internal interface BlockProvider {
    @Stable
    fun getBlock(): androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit
}
