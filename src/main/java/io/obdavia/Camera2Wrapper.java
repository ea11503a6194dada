/*
 * Implements the MH camera calls for looking up camera characteristics and opening a camera by id.
 * It rethrows any platform CameraAccessException as CameraAccessExceptionCompat, so callers handle
 * only the compat type.
 */
package io.obdavia;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.concurrent.Executor;

public class Camera2Wrapper extends MH {

    public Camera2Wrapper(Context context) {
        super(context);
    }

    @Override
    public CameraCharacteristics b(String cameraId)
            throws CameraAccessExceptionCompat {
        try {
            return a.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            // The AndroidX factory converts the exception, keeping the method's throws clause
            // limited to the compat type.
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    @Override
    public void d(
            String cameraId,
            Executor executor,
            CameraDevice.StateCallback callback)
            throws CameraAccessExceptionCompat {
        try {
            // Uses the executor-based openCamera, so state callback events are delivered on the
            // given executor rather than a handler thread.
            a.openCamera(cameraId, executor, callback);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }
}
