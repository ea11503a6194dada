/*
 * Interpolates float arrays element by element for animations.
 */
package io.obdavia;

import android.animation.TypeEvaluator;

public class FloatArrayEvaluator implements TypeEvaluator<float[]> {
   public float[] values;

   public FloatArrayEvaluator(float[] values) {
      this.values = values;
   }

   public float[] evaluate(float fraction, float[] startValue, float[] endValue) {
      float[] reused = this.values;
      float[] result;
      // With a supplied array, that same array is overwritten and returned on every call, so
      // callers must copy it to keep a frame; e.g. start 2, end 6, fraction 0.25 gives 2 + 4 *
      // 0.25 = 3.
      if (reused == null) {
         result = new float[startValue.length];
      } else {
         result = reused;
      }

      for(int index = 0; index < result.length; ++index) {
         float start = startValue[index];
         result[index] = start + (endValue[index] - start) * fraction;
      }

      return result;
   }
}
