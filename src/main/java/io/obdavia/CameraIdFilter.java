/*
 * Works out which camera ids a CameraSelector accepts. filterCameraIds lists every id from the
 * camera manager and drops at most one id, the one that findCompatibleCameraId picks out. It wraps
 * the rest as CameraRequest objects, lets the selector filter them, and reads the ids back from
 * the survivors. With no selector it returns all ids unfiltered, and camera access failures become
 * InitializationException.
 */
package io.obdavia;

import androidx.camera.core.CameraSelector;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraIdFilter {

    /**
     * Returns the id to leave out, or null for none; only devices exposing both ids "0" and "1"
     * are considered. Example: lensFacing 1 with camera "0" reporting facing 1 gives "1", and
     * lensFacing 0 with camera "1" reporting 0 gives "0". Any other facing value returns null.
     */
    public static String findCompatibleCameraId(CameraManagerWrapper cameraManager, Integer lensFacing, List<String> cameraIds) throws CameraAccessExceptionCompat {
        String opposite;
        if (lensFacing == null) {
            return null;
        }
        if (!cameraIds.contains("0") || !cameraIds.contains("1")) {
            return null;
        }
        if (lensFacing.intValue() == 1) {
            if (cameraManager.getCameraCharacteristics("0").get(CameraCharacteristics.LENS_FACING).intValue() == 1) {
                opposite = "1";
            } else {
                opposite = null;
            }
            return opposite;
        } else if (lensFacing.intValue() != 0) {
            return null;
        } else {
            if (cameraManager.getCameraCharacteristics("1").get(CameraCharacteristics.LENS_FACING).intValue() == 0) {
                opposite = "0";
            } else {
                opposite = null;
            }
            return opposite;
        }
    }

    public static List<String> filterCameraIds(CameraFactory cameraProvider, CameraSelector cameraXConfig) throws InitializationException {
        try {
            List<String> availableCameraIds = new ArrayList<>();
            // The id list is read once here and reused for the copy, the skip check and the
            // requests.
            List<String> cameraIdList = Arrays.asList(cameraProvider.getCameraManager().getCameraIdList());
            if (cameraXConfig == null) {
                for (String str : cameraIdList) {
                    availableCameraIds.add(str);
                }
                return availableCameraIds;
            }
            String availableCompatibleCameraId = null;
            try {
                availableCompatibleCameraId = findCompatibleCameraId(cameraProvider.getCameraManager(), cameraXConfig.getLensFacing(), cameraIdList);
            } catch (IllegalStateException e) {
                // No lens facing available: no camera id is skipped.
            }
            List<CameraRequest> pendingCameras = new ArrayList<>();
            for (String cameraId : cameraIdList) {
                if (!cameraId.equals(availableCompatibleCameraId)) {
                    pendingCameras.add(cameraProvider.getCamera(cameraId));
                }
            }
            // Each result is cast to SupportedSizesProvider to read its id, so filter must return
            // objects of that type.
            for (CameraRequest info : cameraXConfig.filter(pendingCameras)) {
                availableCameraIds.add(((SupportedSizesProvider) info).getId());
            }
            return availableCameraIds;
        } catch (CameraAccessExceptionCompat e2) {
            throw new InitializationException(CameraUnavailableExceptionHelper.createFrom(e2));
        } catch (CameraUnavailableException e3) {
            throw new InitializationException(e3);
        }
    }
}
