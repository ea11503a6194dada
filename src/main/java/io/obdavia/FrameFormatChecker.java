/*
 * Counts frames whose format is -1 and logs one warning through a shared GmsLogger when five of
 * them arrive within five seconds, with warnings at least five seconds apart. The timestamps list
 * and lastWarningTime carry that state between calls, so separate instances count separately.
 */
package io.obdavia;

import android.os.SystemClock;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;
import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.vision.common.InputImage;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/** Checks frame format and warn users if the input bitmap is detected. */
@KeepForSdk
public class FrameFormatChecker {

  public static final GmsLogger logger = new GmsLogger("StreamingFormatChecker", "");
  /**
   * Window in milliseconds, compared against elapsedRealtime differences.
   */
  private static final int TIME_FRAME = 5000;
  private static final int MAX_NUM_WARNINGS = 5;
  private static final int MIN_LOG_INTERVAL_SECONDS = 5;

  /**
   * Raw list of elapsedRealtime values for the most recent format -1 frames, trimmed to at most
   * five.
   */
  public final LinkedList timestamps = new LinkedList<>();
  /**
   * -1 means no warning has been logged yet.
   */
  public long lastWarningTime = -1;

  /** Checks the given frame, warns users if the frame is in Bitmap format. */
  @KeepForSdk
  public void checkFrame(InputImage frame) {
    if (frame.getFormat() == -1) {
      // elapsedRealtime counts from boot and is not affected by wall-clock changes.
      long currentTime = SystemClock.elapsedRealtime();
      timestamps.add(currentTime);
      if (timestamps.size() > MAX_NUM_WARNINGS) {
        timestamps.removeFirst();
      }
      // Example: frames at 0, 1000, 2000, 3000 and 4000 ms fill the list and 4000 - 0 < 5000, so a
      // warning is logged; a sixth at 5000 ms drops 0 and spans 4000 ms, but comes only 1000 ms
      // after the last warning, so it stays silent.
      if (timestamps.size() == MAX_NUM_WARNINGS
          && currentTime - Preconditions.checkNotNull((Long) timestamps.peekFirst()) < TIME_FRAME) {
        if (lastWarningTime == -1
            || currentTime - lastWarningTime >= TimeUnit.SECONDS.toMillis(MIN_LOG_INTERVAL_SECONDS)) {
          lastWarningTime = currentTime;
          logger.w(
              "StreamingFormatChecker",
              "ML Kit has detected that you seem to pass camera frames to the detector "
                  + "as a Bitmap object. This is inefficient. "
                  + "Please use YUV_420_888 format for camera2 API or NV21 format for "
                  + "(legacy) camera API and directly pass down the byte array to ML Kit.");
        }
      }
    }
  }
}
