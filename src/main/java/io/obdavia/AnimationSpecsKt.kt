/*
 * Builds animation specs and converts values into animation vectors. evaluate forwards to
 * evaluateNullable, which calls convertToVector only for non-null data. Every other function
 * builds one spec from its arguments and fills in defaults for any that are left out.
 */
package io.obdavia

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.TweenSpec

/**
 * The result is nullable because this forwards to evaluateNullable: if T is a nullable type and
 * data is null, the result is null rather than a converted vector.
 */
public fun <T, V : AnimationVector> TwoWayConverter<T, V>.evaluate(data: T): V? =
    evaluateNullable(data)

/**
 * Null data returns null without calling convertToVector; any other value is converted once.
 */
public fun <T, V : AnimationVector> TwoWayConverter<T, V>.evaluateNullable(data: T?): V? =
    data?.let { convertToVector(it) }

/**
 * The delay is in nanoseconds, unlike the millisecond delay that tween takes.
 */
public fun <T> withStartDelay(animationSpec: AnimationSpec<T>, startDelayNanos: Long): AnimationSpec<T> =
    StartDelayAnimationSpec(animationSpec, startDelayNanos)

/**
 * The defaults are damping ratio 1 and stiffness 1500, and a null visibilityThreshold is passed
 * through unchanged.
 */
public fun <T> spring(
    dampingRatio: Float = 1f,
    stiffness: Float = 1500f,
    visibilityThreshold: T? = null
): SpringSpec<T> =
    SpringSpec(
        dampingRatio = dampingRatio,
        stiffness = stiffness,
        visibilityThreshold = visibilityThreshold
    )

/**
 * Creates a duration based [TweenSpec] animation with the specified [durationMillis] and
 * [delayMillis], and the provided [easing].
 */
public fun <T> tween(
  durationMillis: Int = 300,
  delayMillis: Int = 0,
  easing: Interpolator2 = DefaultEasing
  ): TweenSpec<T> =
    TweenSpec(durationMillis, delayMillis, easing)


/**
 * Creates an infinitely repeating animation of [animation], repeated according to [repeatMode]
 * and offset by [initialStartOffset].
 */
public fun <T> repeatable(
    animation: DurationBasedAnimationSpec<T>,
    repeatMode: RepeatMode = RepeatMode.Restart,
    initialStartOffset: StartOffset =
        StartOffset(0)
): InfiniteRepeatableSpec<T> =
    InfiniteRepeatableSpec(animation, repeatMode, initialStartOffset)

public fun <T> keyframes(init: KeyframesSpec.Config<T>.() -> Unit): KeyframesSpec<T> {
    // The init block runs on a fresh Config, so all of its settings are in place before the spec
    // is built from it.
    val anim = KeyframesSpec.Config<T>().apply(init)
    return KeyframesSpec(anim)
}
