/*
 * Drives a single float value toward zero frame by frame through a vectorized animation spec,
 * carrying velocity from one frame to the next. Each frame computes the new value, reports how far
 * it moved to beforeFrame, then calls afterFrame. Only one animation may run at a time. Frame time
 * and velocity reset when it finishes or throws, while value keeps whatever it had reached.
 */
package io.obdavia

import androidx.compose.animation.core.AnimationVector1D

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.VectorizedAnimationSpec
import androidx.compose.ui.MotionDurationScale

import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.roundToLong

class UpdatableAnimationState(animationSpec: AnimationSpec<Float>) {
    companion object {
        val ZeroVelocity = AnimationVector1D(0f)
        /**
         * Magnitudes under 0.01 count as done, so 0.005 ends the loop.
         */
        fun isNearZero(number: Float) = abs(number) < 0.01f
    }

    private var isRunning: Boolean = false
    var value: Float = 0f
    private val animatedValue: VectorizedAnimationSpec<AnimationVector1D> =
        animationSpec.vectorize(Float.VectorConverter)
    /**
     * MIN_VALUE marks that no frame has been seen yet, so the first frame gets zero playtime.
     */
    private var lastFrameTime: Long = Long.MIN_VALUE
    private var velocity: AnimationVector1D = ZeroVelocity

    suspend fun animateToZero(beforeFrame: (deltaX: Float) -> Unit, afterFrame: () -> Unit) {
        check(!isRunning) { "animateToZero called while previous animation is running" }
        // Read once before starting, and a missing scale counts as 1.
        val durationScale = coroutineContext[MotionDurationScale]?.scaleFactor ?: 1f
        isRunning = true
        try {
            do {
                if (isNearZero(value)) {
                    break
                }
                withFrameNanos {
                    if (lastFrameTime == Long.MIN_VALUE) {
                        lastFrameTime = it
                    }
                    val initialValue = AnimationVector1D(value)
                    val playtime: Long
                    // A zero duration scale jumps straight to the end of the animation
                    if (durationScale == 0f) {
                        playtime = animatedValue.getDurationNanos(AnimationVector1D(value), ZeroVelocity, velocity)
                    } else {
                        // Elapsed frame time is divided by the scale, so a scale of 2 halves
                        // playtime: 16 ms elapsed gives 8 ms.
                        playtime = ((it - lastFrameTime) / durationScale).roundToLong()
                    }
                    val newValue = animatedValue.getValueFromNanos(
                        playtime,
                        initialValue,
                        ZeroVelocity,
                        velocity
                    ).value
                    velocity = animatedValue.getVelocityFromNanos(
                        playtime,
                        initialValue,
                        ZeroVelocity,
                        velocity
                    )
                    lastFrameTime = it
                    // deltaX is how much the value dropped this frame; going from 10 to 7 gives 3.
                    val deltaX = value - newValue
                    value = newValue
                    beforeFrame(deltaX)
                }

                afterFrame.invoke()
            } while (durationScale != 0f)

            // After the near-zero exit, or the single jump frame under a zero scale, one more
            // frame snaps any remainder to exactly zero.
            if (abs(value) == 0f)
                return
            withFrameNanos {
                val deltaX = value
                value = 0f
                beforeFrame.invoke(deltaX)
            }

            afterFrame.invoke()

        } finally {
            // These resets let the next call start with fresh timing and zero velocity.
            lastFrameTime = Long.MIN_VALUE
            velocity = ZeroVelocity
            isRunning = false
        }
    }
}
