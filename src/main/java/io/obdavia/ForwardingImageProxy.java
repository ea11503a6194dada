/*
 * Wraps an image reader so that each image it hands out can carry a tag taken from a one-shot
 * pending capture request. Most calls pass straight through to the delegate. The listener wrapper
 * substitutes this object as the reader given to callbacks, so consumers acquire images through
 * wrapImage. setPendingRequest requires that no request is pending. The next non-null acquired
 * image consumes it, and later images get an empty tag bundle until a new request is set.
 */
package io.obdavia;

import androidx.camera.core.SettableImageProxy;

import android.util.Pair;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.ImageProxy;

import java.util.concurrent.Executor;

public class ForwardingImageProxy implements ImageReaderProxy {
    public final ImageReaderProxy delegate;
    public CaptureProcessingRequest pendingRequest;

    public ForwardingImageProxy(ImageReaderProxy delegate) {
        this.delegate = delegate;
    }

    public void setPendingRequest(CaptureProcessingRequest request) {
        Precondition.checkState(this.pendingRequest == null, "Pending request should be null");
        this.pendingRequest = request;
    }

    /**
     * Drops a pending request unused, which lets setPendingRequest succeed again.
     */
    public void clearPendingRequest() {
        this.pendingRequest = null;
    }

    @Override
    public int getWidth() {
        return this.delegate.getWidth();
    }

    @Override
    public int getHeight() {
        return this.delegate.getHeight();
    }

    @Override
    public int getImageFormat() {
        return this.delegate.getImageFormat();
    }

    @Override
    public int getMaxImages() {
        return this.delegate.getMaxImages();
    }

    @Override
    public Surface getSurface() {
        return this.delegate.getSurface();
    }

    @Override
    public void setOnImageAvailableListener(final ImageReaderProxy.OnImageAvailableListener listener, Executor executor) {
        this.delegate.setOnImageAvailableListener(new ImageReaderProxy.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReaderProxy imageReader) {
                // Passing this wrapper rather than the delegate routes the callback's acquire
                // calls through wrapImage.
                listener.onImageAvailable(ForwardingImageProxy.this);
            }
        }, executor);
    }

    @Override
    public void close() {
        this.delegate.close();
    }

    @Override
    public ImageProxy acquireNextImage() {
        return wrapImage(this.delegate.acquireNextImage());
    }

    @Override
    public ImageProxy acquireLatestImage() {
        return wrapImage(this.delegate.acquireLatestImage());
    }

    @Override
    public void clearOnImageAvailableListener() {
        this.delegate.clearOnImageAvailableListener();
    }

    // Tags the image with the pending request, which is consumed by this call.
    public final ImageProxy wrapImage(ImageProxy imageProxy) {
        if (imageProxy == null) {
            // A null image leaves any pending request in place for the next image.
            return null;
        }
        // Only the first tag value of the request is used; getTagValues must not be empty when a
        // request is pending.
        TagBundle immutableTagBundle = this.pendingRequest == null ? TagBundle.empty() : TagBundle.create(new Pair<>(this.pendingRequest.getTagKey(), this.pendingRequest.getTagValues().get(0)));
        this.pendingRequest = null;
        // The wrapped image keeps the source image's width and height.
        return new SettableImageProxy(imageProxy, new Size(imageProxy.getWidth(), imageProxy.getHeight()), new ImageInfoWrapper(new TaggedImageInfo(immutableTagBundle, imageProxy.V1().O())));
    }
}
