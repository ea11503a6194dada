package io.obdavia;

import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;
import androidx.camera.core.internal.utils.ImageUtil;

/**
 * Checker class for image rotation.
 *
 * <p>Use this class to check if capture-time rotation should apply to the captured image. If not,
 * post-capture rotation should be applied instead.
 */
public class ImageRotationChecker {

    /**
     * Checks if the device supports capture time rotation.
     *
     * @return Whether Capture time rotation is supported.
     */
    public boolean isRotationSupported() {
        final ImageCaptureRotationOptionQuirk imageCaptureRotationOptionQuirk =
                DeviceQuirks.get(ImageCaptureRotationOptionQuirk.class);
        // A missing quirk means there is no known restriction, so rotation counts as supported.
        return imageCaptureRotationOptionQuirk == null
                || imageCaptureRotationOptionQuirk.isSupported(
                androidx.camera.core.impl.CaptureConfig.OPTION_ROTATION);
    }

    /**
     * Checks if the image can be rotated at capture time.
     *
     * @param image the captured image.
     * @return Whether the image can be rotated at capture time.
     */
    public boolean canRotateImage(androidx.camera.core.ImageProxy image) {
        // Cannot rotate if it's not JPEG format.
        return isRotationSupported() && ImageUtil.isJpegFormats(image.getFormat());
    }
}
