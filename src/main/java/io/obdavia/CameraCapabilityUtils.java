/*
 * Checks whether a camera lists a given request capability by scanning the
 * REQUEST_AVAILABLE_CAPABILITIES array from its characteristics.
 */
package io.obdavia;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat;

public final class CameraCapabilityUtils {
    public static boolean hasRequestCapability(CameraCharacteristicsCompat characteristicsAccessor, int desiredCapability) {
        int[] availableCapabilities = characteristicsAccessor.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);

        // A missing capability array counts as having no capabilities, so the method returns false
        // rather than throwing.
        if (availableCapabilities != null) {
            for (int availableCapability : availableCapabilities) {
                if (availableCapability == desiredCapability) {
                    return true;
                }
            }
        }

        return false;
    }
}
