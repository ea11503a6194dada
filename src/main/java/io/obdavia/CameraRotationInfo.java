/*
 * Works out how far camera output must be rotated relative to the display, from camera
 * characteristics read through a CharacteristicsAccessor. getRotation turns a Surface rotation
 * constant into degrees, reads sensor orientation and mapped lens facing, and hands all three to
 * RotationUtil; getDefaultRotation asks for the unrotated display. The public fields
 * characteristics, config and cameraId must be set before any getter runs, since nothing assigns
 * them here.
 */
package io.obdavia;

import android.hardware.camera2.CameraCharacteristics;
import android.view.Surface;

/**
 * Different properties of Camera.
 */
public class CameraRotationInfo implements CameraRequest {
    public CharacteristicsAccessor characteristics;
    public CameraConfig config;
    public String cameraId;

    @Override
    public int getDefaultRotation() {
        int rotationDegrees = getRotation(Surface.ROTATION_0);

        return rotationDegrees;
    }

    @Override
    public int getRotation(int displayRotation) {
        int sensorOrientation = getSensorOrientation();
        int intDisplayRotation = RotationUtil.surfaceRotationToDegrees(displayRotation);
        // lens facing value 1 is the back-facing camera
        boolean isFacingBack = 1 == getLensFacing();

        int i = RotationUtil.getRelativeRotation(intDisplayRotation, sensorOrientation, isFacingBack);

        return i;
    }

    public CameraConfig getConfig() {
        return config;
    }

    public int getSensorOrientation() {
        Integer sensorOrientationDegrees =
            characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // A missing orientation is caught by Precondition here instead of failing on unboxing at
        // the return.
        Precondition.checkNotNull(sensorOrientationDegrees);
        return sensorOrientationDegrees;
    }

    /**
     * Gets the lensFacing of the camera.
     */
    @Override
    public int getLensFacing() {
        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        Precondition.checkArgument(
            lensFacing != null,
            "Unable to get the lens facing of the camera.");

        // Callers compare against this mapped value, not the raw platform constant, so
        // getRotation's test for 1 depends on LensFacingMapper.
        int mapped = LensFacingMapper.map(lensFacing);
        return mapped;
    }

    public String getCameraId() {
        return cameraId;
    }
}
