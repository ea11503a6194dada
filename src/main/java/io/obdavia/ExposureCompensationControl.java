/*
 * Keeps exposure compensation state and writes it into capture requests as a required option.
 * Disabling the feature passes 0 to the state holder and cancels pending work: the completer fails
 * with OperationCanceledException and the token goes back to camera2Control.
 */
package io.obdavia;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.Config;

import java.util.concurrent.Executor;

/**
 * Controls the exposure compensation level of the camera.
 */
public class ExposureCompensationControl {
    public final Executor executor;
    public final ExposureStateHolder exposureState;
    public Camera2Control.CancellationToken pendingCancellation;
    public CallbackCompleter.Completer<Integer> pendingExposureCompleter;
    public final Camera2Control camera2Control;
    public boolean exposureEnabled = false;

    public ExposureCompensationControl(
            Camera2Control camera2Control,
            CharacteristicsAccessor cameraCharacteristics,
            Executor executor) {
        this.camera2Control = camera2Control;
        this.exposureState = new ExposureStateHolder(cameraCharacteristics, 0);
        this.executor = executor;
    }

    /**
     * Each reference is nulled after use, so a repeat call does nothing.
     */
    public final void cancelPending() {
        if (pendingExposureCompleter != null) {
            pendingExposureCompleter.f(
                    new CameraControl.OperationCanceledException(
                            "Cancelled by another setExposureCompensationIndex()"));
            pendingExposureCompleter = null;
        }

        if (pendingCancellation != null) {
            camera2Control.Q(pendingCancellation);
            pendingCancellation = null;
        }
    }

    public void setExposureEnabled(boolean enabled) {
        // Acts only when the flag changes; enabling merely sets it, while disabling also resets
        // the state and cancels pending work.
        if (enabled != exposureEnabled) {
            exposureEnabled = enabled;

            if (!enabled) {
                exposureState.b(0);
                cancelPending();
            }
        }
    }

    /**
     * Reads exposureState.a() at call time, so a builder filled before a state change carries the
     * old value.
     */
    public void applyExposure(CaptureRequestBuilderFactory.CaptureRequestBuilder builder) {
        builder.g(
                CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
                exposureState.a(),
                Config.OptionPriority.REQUIRED);
    }
}
