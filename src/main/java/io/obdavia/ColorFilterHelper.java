package io.obdavia;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;

public class ColorFilterHelper {
  /**
   * Helper method to create a {@link ColorFilter} which uses the equivalent compat mode.
   *
   * @param color the ARGB source color used for the color filter
   * @param mode the blending mode used to apply the {@code color} to the drawable
   * @return a {@link ColorFilter} that blends {@code color} using {@code mode}, or {@code null}
   *     if the mode has no platform equivalent
   */
  public static ColorFilter createColorFilter(int color, ColorMode mode) {
    // From API 29 the mode maps to a BlendMode; below that, to a PorterDuff mode. In both cases an
    // unmapped mode gives null, not an exception.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      Object blendMode = ModeConverter.blendModeConverter.convert(mode);
      return blendMode != null ? BlendModeApi29Impl.createBlendModeFilter(color, blendMode) : null;
    } else {
      PorterDuff.Mode compatMode = ModeConverter.toPorterDuffMode(mode);
      return (compatMode != null) ? new PorterDuffColorFilter(color, compatMode) : null;
    }
  }

  /**
   * Takes the mode as Object, so the BlendMode type, which exists only from API 29, stays out of
   * createColorFilter itself.
   */
  public static class BlendModeApi29Impl {
    public static ColorFilter createBlendModeFilter(
        int color, Object mode) {
      return new BlendModeColorFilter(color, (BlendMode) mode);
    }
  }
}
