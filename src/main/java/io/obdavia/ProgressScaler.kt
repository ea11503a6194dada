/*
 * Passes a progress value through whichever ProgressCurve is current and returns its transformed
 * value.
 */
package io.obdavia

object ProgressScaler {
    fun scaleProgress(progress: Float): Float {
        return ProgressCurve.current().transform(progress)
    }
}
