/*
 * Adapts a float decay spec for any value type by wrapping it in a vector decay animation spec.
 */
package io.obdavia

import androidx.compose.animation.core.AnimationVector

class FloatDecayAnimationSpec<T>(private val floatDecaySpec: DecaySpec) : Converting<T> {
  override fun <V : AnimationVector> convert(
      typeConverter: TwoWayConverter<T, V>
  ): AnimationState2<V> {
    return VectorDecayAnimationSpec(floatDecaySpec)
  }
}
