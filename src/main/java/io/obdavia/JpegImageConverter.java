/*
 * Turns a decoded bitmap image into JPEG bytes while keeping its metadata. apply compresses the
 * bitmap at the requested quality, requires EXIF data, and builds a byte result with the input's
 * size, crop, rotation, transform and callback. The format flag is 4101 only on API 34 or later
 * when the bitmap has a gainmap, and 256 otherwise.
 */
package io.obdavia;

import android.graphics.Bitmap;
import android.os.Build;

import androidx.camera.core.ImageCaptureException;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public class JpegImageConverter implements ThrowingFunction<JpegImageConverter.ConversionRequest, ImageResult<byte[]>> {
    public static int getJpegFormatFlags(Bitmap bitmap) {
        // The SDK check runs first, so hasGainmap is reached only on API 34 or later.
        if (Build.VERSION.SDK_INT < 34 || !GainmapChecker.hasGainmap(bitmap)) {
            return 256;
        }
        return 4101;
    }

    @Override
    public ImageResult<byte[]> apply(ConversionRequest conversionRequest) throws ImageCaptureException {
        ImageResult<Bitmap> image = conversionRequest.image();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.getData().compress(Bitmap.CompressFormat.JPEG, conversionRequest.quality(), byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        ExifData exif = image.getExif();
        // Missing EXIF data throws NullPointerException here, before any result is built.
        Objects.requireNonNull(exif);
        return ImageResult.fromBytes(byteArray, exif, getJpegFormatFlags(image.getData()), image.getSize(), image.getCropRect(), image.getRotationDegrees(), image.getSensorToBufferTransform(), image.getCallback());
    }

    /**
     * Keeps the call to Bitmap.hasGainmap, available from API 34, in its own class that runs only
     * after the SDK check.
     */
    public static class GainmapChecker {
        public static boolean hasGainmap(Bitmap bitmap) {
            return bitmap.hasGainmap();
        }
    }

    public abstract static class ConversionRequest {

        public abstract ImageResult<Bitmap> image();

        public abstract int quality();

        /**
         * i is the JPEG quality that apply passes to Bitmap.compress, which takes 0 to 100.
         */
        public static ConversionRequest create(ImageResult<Bitmap> imageResult, int i) {
            return new ConversionRequestValue(imageResult, i);
        }
    }
}
