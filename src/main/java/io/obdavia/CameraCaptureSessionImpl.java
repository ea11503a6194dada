/*
 * Wraps a CameraCaptureSession as a CameraSessionBase, passing null as the base constructor's
 * second argument. Burst and repeating captures map onto the session's executor-based calls,
 * captureBurstRequests and setSingleRepeatingRequest.
 */
package io.obdavia;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.Executor;

public class CameraCaptureSessionImpl
    extends CameraSessionBase {
    
    public CameraCaptureSessionImpl(CameraCaptureSession instance) {
        super(instance, null);
    }
    
    @Override
    public int captureBurst(@NonNull List<CaptureRequest> requests, @Nullable Executor executor,
        @Nullable CameraCaptureSession.CaptureCallback listener)
        throws CameraAccessException {
        // Returns the capture sequence id that the session assigns to the burst.
        return captureSession.captureBurstRequests(requests, executor, listener);
    }
    
    @Override
    public int setRepeatingRequest(@NonNull CaptureRequest request, @Nullable Executor executor,
        @Nullable CameraCaptureSession.CaptureCallback listener)
        throws CameraAccessException {
        // Returns the sequence id of the repeating request that replaces any earlier one.
        return captureSession.setSingleRepeatingRequest(request, executor, listener);
    }
}
