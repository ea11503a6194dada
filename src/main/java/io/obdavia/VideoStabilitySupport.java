/*
 * Reports whether a camera lists stabilization mode 2 among its available video stabilization
 * modes.
 */
package io.obdavia;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;
import android.os.Build;

public final class VideoStabilitySupport {
  public static boolean supportsVideoStabilization(CameraCharacteristicsCompat accessor) {
    // Below API level 33 the method returns false without querying the camera.
    if (Build.VERSION.SDK_INT < 33) {
      return false;
    } else {
      int[] modes = accessor.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
      // A null or empty mode list falls through to false. Only a mode equal to 2 returns true.
      if (modes != null && modes.length != 0) {
        for (int mode : modes) {
          if (mode == 2) {
            return true;
          }
        }
      }

      return false;
    }
  }
}
