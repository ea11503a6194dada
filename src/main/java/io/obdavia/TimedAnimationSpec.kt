/*
 * Gives a finite vector animation spec its total length from duration plus delay.
 */
package io.obdavia

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec

interface TimedAnimationSpec<V : AnimationVector> : VectorizedFiniteAnimationSpec<V> {
    val duration: Int
    val delay: Int
    /**
     * Both are milliseconds: duration 300 and delay 100 give 400 × 1,000,000 = 400,000,000 ns.
     */
    override fun getDurationNanos(
        initialValue: V,
        targetValue: V,
        initialVelocity: V,
    ): Long = (duration + delay) * 1000000L

}
