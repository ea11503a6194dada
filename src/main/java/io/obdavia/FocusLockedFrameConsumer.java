/*
 * Filters camera frames into a bounded object pool. A frame is kept only when its capture metadata
 * shows focus, exposure and white balance have all settled. Every other frame goes straight back
 * to the recycler.
 */
package io.obdavia;

import androidx.camera.core.ImageInfo;

public final class FocusLockedFrameConsumer extends ObjectPool<androidx.camera.core.ImageProxy> {

    public FocusLockedFrameConsumer(int maxObjects, Recycler<androidx.camera.core.ImageProxy> recycler) {
        super(maxObjects, recycler);
    }

    public void onImage(androidx.camera.core.ImageProxy image) {
        if (isFocusLocked(image.getImageInfo())) {
            super.add(image);
        } else {
            recycler.recycle(image);
        }
    }

    /**
     * All three checks must pass: autofocus is locked or passively focused, auto exposure has
     * converged, and auto white balance has converged.
     */
    public final boolean isFocusLocked(ImageInfo imageInfo) {
        CameraCaptureResult captureResult = CaptureResultExtractor.extract(imageInfo);
        if (captureResult.getAfState() != AutoFocusState.LOCKED_FOCUSED &&
                captureResult.getAfState() != AutoFocusState.PASSIVE_FOCUSED) {
            return false;
        }

        if (captureResult.getAeState() != AeState.CONVERGED) {
            return false;
        }

        if (captureResult.getAwbState() != AutoFocusState2.CONVERGED) {
            return false;
        }

        return true;
    }
}
