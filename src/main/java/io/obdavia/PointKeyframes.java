/*
 * Holds the keyframes of an animated point and picks the animation type from them. isStatic is
 * true only when there is exactly one keyframe and that keyframe is static.
 */
package io.obdavia;

import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatablePointValue;
import com.airbnb.lottie.value.Keyframe;

import android.graphics.PointF;

import java.util.List;

public class PointKeyframes implements AnimatablePointValue<PointF, PointF> {
   public final List<Keyframe<PointF>> keyframes;

   public PointKeyframes(List<Keyframe<PointF>> keyframes) {
      this.keyframes = keyframes;
   }

   @Override
   public List<Keyframe<PointF>> getKeyframes() {
      return this.keyframes;
   }

   @Override
   public boolean isStatic() {
      return this.keyframes.size() == 1 && this.keyframes.get(0).isStatic();
   }

   @Override
   public Animatable2<PointF, PointF> createAnimation() {
      // Only the first keyframe decides the type, so an empty list throws here.
      return this.keyframes.get(0).isStatic() ? new PointKeyframeAnimation(this.keyframes) : new PathKeyframeAnimation(this.keyframes);
   }
}
