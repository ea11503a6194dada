package io.obdavia;

import android.media.CamcorderProfile;

/**
 * Looks up camcorder profiles for a camera and quality; call isSupported before getProfile.
 */
public interface CamcorderProvider {

  /**
   * Checks if CamcorderProfile is supported by target camera with specific quality value.
   *
   * @param cameraId camera id
   * @param quality  CamcorderProfile quality value.
   * @return true if CamcorderProfile is supported.
   */
  boolean isSupported(int cameraId, int quality);

  /**
   * Gets CamcorderProfile
   *
   * @param cameraId camera id
   * @param quality  CamcorderProfile quality value.
   * @return CamcorderProfile
   */
  CamcorderProfile getProfile(int cameraId, int quality);
}
