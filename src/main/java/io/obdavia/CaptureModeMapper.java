/*
 * Maps a CameraX capture type and an implementation type to an integer code. The two methods
 * differ only for image capture when the implementation type is not 2.
 */
package io.obdavia;

public class CaptureModeMapper {
    public static int mapCaptureMode(androidx.camera.core.impl.UseCaseConfigFactory.CaptureType captureMode, int implementationType) {
        switch (captureMode) {
            case IMAGE_CAPTURE: {
                // Image capture gives 5 when implementationType is 2 and 2 otherwise; the fallback
                // method returns 1 instead of 2.
                if (implementationType != 2) {
                    return 2;
                }
                return 5;
            }
            case VIDEO_CAPTURE: {
                return 3;
            }
        }
        // Every capture type not listed above maps to 1.
        return 1;
    }

    public static int mapCaptureModeFallback(androidx.camera.core.impl.UseCaseConfigFactory.CaptureType captureMode, int implementationType) {
        switch (captureMode) {
            case IMAGE_CAPTURE: {
                if (implementationType != 2) {
                    return 1;
                }
                return 5;
            }
            case VIDEO_CAPTURE: {
                return 3;
            }
        }
        return 1;
    }
}
