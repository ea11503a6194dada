/*
 * Wraps a CameraX ImageProxy so that repeated close calls close the wrapped image only once.
 */
package io.obdavia;

import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageProxy;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CloseOnceImageProxy extends ForwardingImageProxy {
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public CloseOnceImageProxy(ImageProxy image) {
        super(image);
    }

    @Override
    public void close() {
        // getAndSet tests and sets the flag in one atomic step, so two concurrent callers cannot
        // both reach super.close.
        if (!this.closed.getAndSet(true)) {
            super.close();
        }
    }
}
