package io.obdavia;

import androidx.camera.core.internal.compat.quirk.CaptureFailedRetryQuirk;

public class CaptureRetryHelper {
  public final CaptureFailedRetryQuirk captureFailedRetryQuirk;

  public CaptureRetryHelper() {
    // The quirk is looked up once at construction and is null when absent.
    captureFailedRetryQuirk =
        Quirks.get(CaptureFailedRetryQuirk.class);
  }

  /**
   * Get the number of capture failure retries.
   *
   * @return Number of retries reported by the quirk, or 0 when the quirk is absent.
   */
  public int getRetryCount() {
    if (captureFailedRetryQuirk == null) {
      return 0;
    }

    // The count comes straight from the quirk and is not changed here.
    return captureFailedRetryQuirk.c();
  }
}
