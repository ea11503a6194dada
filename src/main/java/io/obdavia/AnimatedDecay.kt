package io.obdavia

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector

/**
 * Runs an animation from the given offset and velocity, reporting every step.
 */
public interface AnimatedDecay<T, out V : AnimationVector> {
    /**
     * Suspends until the animation ends and returns its final state; onAnimationStep is called
     * with each intermediate value.
     */
    public suspend fun runAnimation(scope: DensityConverter, offset: T, velocity: T, onAnimationStep: (T) -> Unit) : AnimationState<T, V>
}
