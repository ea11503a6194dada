/*
 * Forwards static calls that create an ImageWriter on a Surface, dequeue and queue Images, and
 * close the writer, each straight to ImageWriterHelper with the same arguments and result.
 */
package io.obdavia;

import android.media.Image;
import android.media.ImageWriter;
import android.view.Surface;

public final class ImageWriterFacade {
    public static void close(ImageWriter imageWriter) {
        ImageWriterHelper.close(imageWriter);
    }

    public static Image dequeueInputImage(ImageWriter imageWriter) {
        return ImageWriterHelper.dequeueInputImage(imageWriter);
    }

    public static ImageWriter newInstance(Surface surface, int i) {
        return ImageWriterHelper.newInstance(surface, i);
    }

    public static void queueInputImage(ImageWriter imageWriter, Image image) {
        ImageWriterHelper.queueInputImage(imageWriter, image);
    }
}
