package io.obdavia

import android.graphics.PathEffect

/**
 * Holds a mutable platform PathEffect that is null until something assigns it.
 */
class PathEffectHolder: GraphicsPathEffect {

    var pathEffect: PathEffect? = null
}
