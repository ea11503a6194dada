package io.obdavia;

import androidx.camera.core.ImageProxy;

/**
 * Analyzer that acquires the next image from the reader and closes it when its analysis fails.
 */
public final class ImageProxyCloser extends BaseImageAnalyzer {

    public ImageProxyCloser() {
    }

    @Override
    public ImageProxy acquireImage(ImageReaderHandle imageProxy) {
        return imageProxy.acquireNextImage();
    }

    @Override
    public void clearCache() {
        // nothing to do
    }

    @Override
    public void onValidImageAvailable(ImageProxy image) {
        FutureUtils.addCallback(
            analyzeImage(image),
            new FutureResultCallback<Void>() {
                @Override
                public void onFailure(Throwable t) {
                    image.close();
                }

                @Override
                public void onSuccess(Void result) {
                }
            },
            CameraExecutors.directExecutor());
    }
}
