package io.obdavia;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.internal.utils.ImageUtil;

/** Processed image data. */
public abstract class ImageResult<T> {

    /** The image format. */
    public abstract int getFormat();

    /** The image size. */
    public abstract Size getSize();

    /**
     * Crop rectangle within the image buffer, compared against getSize by isCropRectFull.
     */
    public abstract Rect getCropRect();

    /** The rotation in degrees of the image. */
    public abstract int getRotationDegrees();

    /** The transform that coverts sensor coordinates to image buffer coordinates. */
    public abstract Matrix getSensorToBufferTransform();

    /** Metadata that described the captured image. */
    public abstract Exif getExif();

    /** The buffer of the image. */
    public abstract T getData();

    /**
     * Callback passed in along with the image data.
     */
    public abstract ImageCallback getCallback();

    /** Creates a {@link ImageResult} instance from a {@link Bitmap}. */
    public static ImageResult<Bitmap> fromBitmap(Bitmap bitmap,
                                                        Exif exif,
                                                        Rect cropRect, int rotationDegrees,
                                                        Matrix sensorToBufferTransform,
                                                        ImageCallback callback) {
        // Bitmap results always carry the fixed format code 42, and their size is taken from the
        // bitmap.
        return new ImageResultImpl<>(bitmap, exif, 42,
                new Size(bitmap.getWidth(), bitmap.getHeight()), cropRect, rotationDegrees,
                sensorToBufferTransform, callback);
    }

    /** Creates a {@link ImageResult} instance from an {@link androidx.camera.core.ImageProxy}. */
    public static ImageResult<androidx.camera.core.ImageProxy> fromImage(androidx.camera.core.ImageProxy image,
                                                                       Exif exif, Rect cropRect, int rotationDegrees,
                                                                       Matrix sensorToBufferTransform, ImageCallback callback) {
        // Output size defaults to the image's own dimensions.
        return fromImageWithSize(image, exif,
                new Size(image.getWidth(), image.getHeight()),
                cropRect, rotationDegrees, sensorToBufferTransform, callback);
    }

    /**
     * Creates a {@link ImageResult} instance from an {@link androidx.camera.core.ImageProxy}.
     *
     * <p>Use this function if the size of the output is different from the input.
     */
    public static ImageResult<androidx.camera.core.ImageProxy> fromImageWithSize(
            androidx.camera.core.ImageProxy image,
            Exif exif, Size size,
            Rect cropRect, int rotationDegrees,
            Matrix sensorToBufferTransform, ImageCallback callback) {
        // JPEG results must come with Exif metadata; other formats may have null Exif.
        if (ImageUtil.isJpegFormats(image.getFormat())) {
            Precondition.checkNotNull(exif,
                    "JPEG image must have Exif.");
        }
        return new ImageResultImpl<>(image, exif, image.getFormat(), size,
                cropRect, rotationDegrees, sensorToBufferTransform, callback);
    }

    /** Creates a {@link ImageResult} instance from a {@code byte[]}. */
    public static ImageResult<byte[]> fromBytes(byte[] data,
                                                       Exif exif, int format, Size size,
                                                       Rect cropRect, int rotationDegrees, Matrix sensorToBufferTransform,
                                                       ImageCallback callback) {
        // Format and size are stored as given, with no checks.
        return new ImageResultImpl<>(data, exif,
                format, size, cropRect, rotationDegrees, sensorToBufferTransform, callback);
    }

    public boolean isCropRectFull() {
        // True when the crop rect covers the whole size.
        return TransformUtils.isCropRectFull(getCropRect(), getSize());
    }
}
