/*
 * An animation spec that holds the initial value for delayMillis, then jumps to the target without
 * interpolating; velocity stays at the initial velocity throughout.
 */
package io.obdavia

import androidx.compose.animation.core.AnimationVector

class DelayedAnimationSpec<V : AnimationVector>(val delayMillis: Int) : TimedAnimationSpec<V> {
  override fun getValueFromNanos(
    playTimeNanos: Long,
    initialValue: V,
    targetValue: V,
    initialVelocity: V,
  ): V {
    // Duration is in milliseconds and is scaled to nanoseconds, e.g. delayMillis 300 switches at
    // 300,000,000 ns.
    return if (playTimeNanos < duration * 1_000_000L) initialValue else targetValue
  }

  override fun getVelocityFromNanos(
    playTimeNanos: Long,
    initialValue: V,
    targetValue: V,
    initialVelocity: V,
  ): V {
    return initialVelocity
  }

  override val delay: Int
    get() = 0
  override val duration: Int
    get() = delayMillis
}
