/*
 * A Compose path effect that carries an optional Android PathEffect, null by default.
 */
package io.obdavia

import android.graphics.PathEffect
import androidx.compose.ui.graphics.PathEffect as GraphicsPathEffect

class PathEffectHolder: GraphicsPathEffect {

    var pathEffect: PathEffect? = null
}
