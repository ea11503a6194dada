/*
 * Keeps a density value in Compose snapshot float state, starting at 1.0, so readers of density in
 * composition see each setDensity change.
 */
package io.obdavia

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

/**
 * Auxiliary class to hold the current density value.
 */
internal class DensityState : DensityElement {
    private val densityState: MutableFloatState = mutableFloatStateOf(1.0f)

    fun setDensity(density: Float) {
        densityState.floatValue = density
    }

    override val density: Float
        get() = densityState.floatValue
}
