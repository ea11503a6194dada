/*
 * Wraps the camera2 MultiResolutionStreamInfo constructor, passing width, height and physical
 * camera id through unchanged.
 */
package io.obdavia;

import android.hardware.camera2.params.MultiResolutionStreamInfo;

public final class MultiResolutionStreamInfoFactory {
    public static MultiResolutionStreamInfo createStreamInfo(int width, int height, String physicalCameraId) {
        return new android.hardware.camera2.params.MultiResolutionStreamInfo(width, height, physicalCameraId);
    }
}
