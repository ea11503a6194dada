/*
 * Presents an existing camera as a separate, non-physical camera. Control and info are wrapped in
 * VirtualCameraControl and VirtualCameraInfo built from the wrapped camera, and state is read
 * straight from it. Use-case lifecycle events go to the supplied UseCase.Manager rather than to
 * the camera, and adding or removing use cases always throws.
 */
package io.obdavia;

import androidx.camera.core.UseCase;

import androidx.camera.core.streamsharing.VirtualCameraControl;
import androidx.camera.core.streamsharing.VirtualCameraInfo;

import androidx.camera.core.impl.CameraControlInternal;

import java.util.Collection;

public class VirtualCamera implements CameraInterface {
    public final CameraInterface camera;
    public final VirtualCameraControl cameraControl;
    public final VirtualCameraInfo cameraInfo;
    public final UseCase.Manager listener;

    public VirtualCamera(CameraInterface camera, UseCase.Manager listener, CameraSharing.ControlConfig controlConfig) {
        this.camera = camera;
        this.listener = listener;
        // Both wrappers are created once, from the camera's control and info at construction, so
        // later getters return the same wrapper objects.
        this.cameraControl = new VirtualCameraControl(camera.getCameraControl(), controlConfig);
        this.cameraInfo = new VirtualCameraInfo(camera.getCameraInfo());
    }

    @Override
    public CameraControlInternal getCameraControl() {
        return this.cameraControl;
    }

    @Override
    public SupportedSizesProvider getCameraInfo() {
        return this.cameraInfo;
    }

    @Override
    public StateObservable<CameraInterface.State> getState() {
        return this.camera.getState();
    }

    @Override
    public boolean isPhysical() {
        return false;
    }

    @Override
    public void onUseCaseActive(UseCase useCase) {
        // Each of the four lifecycle callbacks passes through ThreadUtil.ensureMainThread before
        // it is forwarded to the listener.
        ThreadUtil.ensureMainThread();
        this.listener.onUseCaseActive(useCase);
    }

    @Override
    public void onUseCaseInactive(UseCase useCase) {
        ThreadUtil.ensureMainThread();
        this.listener.onUseCaseInactive(useCase);
    }

    @Override
    public void onUseCaseReset(UseCase useCase) {
        ThreadUtil.ensureMainThread();
        this.listener.onUseCaseReset(useCase);
    }

    @Override
    public void onUseCaseUpdated(UseCase useCase) {
        ThreadUtil.ensureMainThread();
        this.listener.onUseCaseUpdated(useCase);
    }

    @Override
    public void addUseCases(Collection<UseCase> useCases) {
        // Use cases cannot be added or removed through this wrapper; both methods throw for any
        // collection, even an empty one.
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public void removeUseCases(Collection<UseCase> useCases) {
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    /**
     * Zoom is recorded only on the wrapped info object; nothing here passes it on to the camera
     * control.
     */
    public void setZoomLevel(int zoomLevel) {
        this.cameraInfo.setZoomLevel(zoomLevel);
    }
}
