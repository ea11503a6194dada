package io.obdavia;

import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stores the cameras created by a {@link CameraFactory}.
 */
public final class CameraRepository {

    public final Object lock = new Object();
    public final Map<String, CameraHandle> cameras = new LinkedHashMap<>();
    public final Set<CameraHandle> availableCameras = new HashSet<>();

    /** Returns the registered {@link CameraHandle}s. */
    public LinkedHashSet<CameraHandle> getCameras() {
        synchronized (lock) {
            // Returns a copy made under the lock, so callers can iterate without holding it.
            // Insertion order is kept.
            return new LinkedHashSet<>(cameras.values());
        }
    }

    /** Creates a {@link CameraHandle} for each camera id and adds them to {@link #cameras}. */
    public void addCameras(CameraFactory cameraProvider) throws InitializationException {
        synchronized (lock) {
            try {
                for (String cameraId : cameraProvider.getAvailableCameraIds()) {
                    LogWriter.debug("CameraRepository", "Added camera: " + cameraId);
                    // An existing id is replaced. Cameras added before a failure stay registered.
                    cameras.put(cameraId, cameraProvider.getCamera(cameraId));
                }
            } catch (CameraUnavailableException e) {
                // Cameras added before the exception remain in the map.
                throw new InitializationException(e);
            }
        }
    }
}
