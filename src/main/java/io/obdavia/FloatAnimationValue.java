/*
 * Passes float keyframes to KeyframeAnimationBase, and each createAnimatable call builds a new
 * ScalarKeyframeAnimation over the base's keyframes.
 */
package io.obdavia;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class FloatAnimationValue extends KeyframeAnimationBase<Float, Float> {
  public FloatAnimationValue(List<Keyframe<Float>> keyframes) {
    super(keyframes);
  }

  @Override
  public Animatable2<Float, Float> createAnimatable() {
    return new ScalarKeyframeAnimation(keyframes);
  }
}
