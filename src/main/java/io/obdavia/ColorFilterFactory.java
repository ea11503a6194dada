/*
 * Each call wraps the given color and blend mode in a new BlendModeColorFilter.
 */
package io.obdavia;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

public final class ColorFilterFactory {
  public static BlendModeColorFilter createColorFilter(int color, BlendMode blendMode) {
    return new BlendModeColorFilter(color, blendMode);
  }
}
