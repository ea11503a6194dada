/*
 * An EscClicks that also draws itself as an extension on a DrawScope.
 */
package io.obdavia

import androidx.compose.ui.graphics.drawscope.DrawScope

internal interface DrawCallback : EscClicks {
    fun DrawScope.draw()
}
