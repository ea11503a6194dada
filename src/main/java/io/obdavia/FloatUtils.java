/*
 * Compares magnitudes, so isAbsGreater(-3, 2) is true because 3 > 2.
 */
package io.obdavia;

public final class FloatUtils {
  public static boolean isAbsGreater(float arg, float arg1)
  {
    return Math.abs(arg) > Math.abs(arg1);
  }

}
