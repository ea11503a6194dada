package io.obdavia;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.InitializationException;

/** Checks the camera either supports backward compatibility or not. */
public final class CameraCapabilityChecker {

  /**
   * Returns whether the specified camera reports the backward compatible capability.
   *
   * @throws androidx.camera.core.InitializationException if error occurs during reading {@link
   *     CameraCharacteristics}.
   * @return true if the camera supports backward compatibility or false if not.
   */
  public static boolean isBackwardCompatible(CameraSource cameraSource,
                                             String cameraId)
      throws InitializationException {

    // Skip robolectric test environment.
    if ("robolectric".equals(Build.FINGERPRINT)) {
      // Robolectric reports no real camera data, so every camera is treated as compatible.
      return true;
    }

    int[] availableCapabilities;
    try {
      availableCapabilities =
          cameraSource.getCharacteristics(cameraId)
              .get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
    } catch (CameraAccessExceptionCompat e) {
      // Access failures surface as InitializationException so callers handle one exception type.
      throw new InitializationException(CameraExceptions.describe(e));
    }

    // A camera that reports no capability array counts as not backward compatible.
    if (availableCapabilities != null) {
      for (int capability : availableCapabilities) {
        if (capability == CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) {
          return true;
        }
      }
    }

    return false;
  }
}
