/*
 * Pairs a list of CameraX capture configurations with the FenceTask they belong to, so the batch
 * reports itself aborted exactly when that task reports aborted.
 */
package io.obdavia;

import java.util.List;

public final class CaptureBatch {

    public final List<androidx.camera.core.impl.CaptureConfig> captureConfigs;

    public final FenceTask task;

    public CaptureBatch(List<androidx.camera.core.impl.CaptureConfig> captureConfigs,
                        FenceTask task) {
        this.captureConfigs = captureConfigs;
        this.task = task;
    }

    public List<androidx.camera.core.impl.CaptureConfig> getCaptureConfigs() {
        return captureConfigs;
    }

    public boolean isAborted() {
        return task.isAborted();
    }
}
