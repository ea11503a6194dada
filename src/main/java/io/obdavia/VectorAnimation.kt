package io.obdavia

import androidx.compose.animation.core.AnimationVector

/**
 * An animation over values of type [V].
 *
 * @param V the type of the [AnimationVector] that is animated.
 */
interface VectorAnimation<V : AnimationVector> {
    /**
     * The velocity at the end of the animation, i.e. the velocity at [getDurationNanos].
     */
    fun getEndVelocity(initialValue: V, targetValue: V, initialVelocity: V): V {
        // Looks up the duration first and then asks for the velocity at that time, so an
        // implementation only has to define velocity over play time for this default to work.
        return getVelocityFromNanos(
            getDurationNanos(initialValue, targetValue, initialVelocity),
            initialValue,
            targetValue,
            initialVelocity
        )
    }

    /**
     * The velocity at the given time in nanoseconds.
     *
     * @param playTimeNanos Play time in nanoseconds.
     * @param initialValue Initial value of the animation.
     * @param targetValue Target value of the animation.
     * @param initialVelocity The velocity of the animation at the beginning of the animation.
     */
    fun getVelocityFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V

    /**
     * The duration in nanoseconds of the animation.
     *
     * @param initialValue The starting value of the target animation.
     * @param targetValue The target value for the animation to reach
     * @param initialVelocity The velocity of the object being animated.
     */
    fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long

    /**
     * The value at a particular play time in nanoseconds.
     *
     * @param playTimeNanos time since the start of the animation in nanoseconds.
     * @param initialValue The starting value.
     * @param targetValue The target value.
     * @param initialVelocity The velocity of the object being animated.
     */
    fun getValueFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V

    /**
     * Indicates whether an animation is infinite.
     */
    val isInfinite: Boolean
}
