/*
 * Turns a captured camera image and its capture request into an ImageResult. apply reads EXIF from
 * JPEG-format images and then chooses processJpeg or processNonJpeg. The non-JPEG path copies
 * crop, rotation and transform straight from the request. The JPEG path remaps them into buffer
 * coordinates after the rotation that EXIF has not already covered. The static helpers rotate
 * sizes, concatenate matrices and map rects.
 */
package io.obdavia;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.internal.utils.ImageUtil;

import java.io.IOException;
import java.nio.Buffer;

public final class ImageCaptureProcessor implements ImageOperation<CaptureProcessingNode.InputPacket, ImageResult<androidx.camera.core.ImageProxy>> {

    public static ImageResult<androidx.camera.core.ImageProxy> processNonJpeg(CaptureRequestInfo requiredInfo,
                                                                  ExifData exif,
                                                                  androidx.camera.core.ImageProxy image) {
        return ImageResult.fromImage(
                image,
                exif,
                requiredInfo.getCropRect(),
                requiredInfo.getRotationDegrees(),
                requiredInfo.getTransform(),
                getMetadata(image));
    }

    public static ImageResult<androidx.camera.core.ImageProxy> processJpeg(CaptureRequestInfo imageProxyInfo, ExifData exif,
                                                               androidx.camera.core.ImageProxy image) {

        // Map crop rect and transform matrix to buffer coordinates.
        Size rawSize = new Size(image.getWidth(), image.getHeight());

        // Rotation still to apply = requested rotation - exif orientation.
        int relativeRotation = imageProxyInfo.getRotationDegrees() - exif.getRotation();

        // Example: a requested rotation of 90 with an EXIF rotation of 90 gives relativeRotation
        // 0, so the raw size is kept. A requested 270 with EXIF 90 gives 180.
        Size rotatedSize = getRotatedSize(relativeRotation, rawSize);

        // This matrix maps the raw buffer rectangle onto the rotated-size rectangle by
        // relativeRotation. The crop rect is mapped through it, and the matrix is appended after
        // the request's own transform.
        Matrix transform = TransformHelper.getRectToRect(
                new RectF(0, 0, rawSize.getWidth(), rawSize.getHeight()),
                new RectF(0, 0, rotatedSize.getWidth(), rotatedSize.getHeight()),
                relativeRotation);

        // The rotation passed here is the EXIF rotation. The remaining relativeRotation is carried
        // by rotatedSize, the mapped crop and the concatenated transform.
        return ImageResult.fromImageWithSize(
                image,
                exif,
                rotatedSize,
                mapRect(imageProxyInfo.getCropRect(), transform),
                exif.getRotation(),
                concatMatrix(imageProxyInfo.getTransform(), transform),
                getMetadata(image));
    }

    /**
     * Gets metadata from {@link androidx.camera.core.ImageProxy}.
     */
    public static CaptureResultMetadata getMetadata(androidx.camera.core.ImageProxy image) {
        // When the image info is not a CaptureResultImageInfo, falls back to
        // CaptureResultMetadata.Empty.create().
        return image.V1() instanceof CaptureResultImageInfo
                ? ((CaptureResultImageInfo) image.V1()).getCaptureResult()
                : CaptureResultMetadata.Empty.create();
    }


    /**
     * Gets the rotated size by rotation degrees.
     */
    public static Size getRotatedSize(int rotationDegrees, Size size) {
        return TransformHelper.isQuarterTurn(TransformHelper.normalizeRotation(rotationDegrees))
                ? new Size(/*width=*/size.getHeight(), /*height=*/size.getWidth())
                : size;
    }

    /**
     * Concatenates two transforms.
     */
    public static Matrix concatMatrix(Matrix o1, Matrix o2) {
        // Copies o1 so neither input matrix is changed. postConcat then applies o2 after o1.
        Matrix concat = new Matrix(o1);
        concat.postConcat(o2);
        return concat;
    }

    /**
     * Finds a bounding rect for a rect that's rotated/translated/scaled by the matrix.
     */
    public static Rect mapRect(Rect rect, Matrix matrix) {
        // Mapping through a rotation can swap left and right or top and bottom. sort() restores
        // ordered edges before round() snaps them to whole pixels.
        RectF rectF = new RectF(rect);
        matrix.mapRect(rectF);
        rectF.sort();
        Rect result = new Rect();
        rectF.round(result);
        return result;
    }

    @Override
    public ImageResult<androidx.camera.core.ImageProxy> apply(CaptureProcessingNode.InputPacket input) throws ImageCaptureException {
        androidx.camera.core.ImageProxy image = input.getImage();
        CaptureRequestInfo inputImageInfo = input.getRequest();

        ExifData exif = null;

        // EXIF parsing runs only for formats that ImageUtil.h accepts. Otherwise exif stays null,
        // which the non-JPEG branch passes through and the JPEG branch rejects.
        if (ImageUtil.h(image.getFormat())) {
            // Attempt to parse JPEG EXIF.
            try {
                exif = ExifData.fromImage(image);
                // Rewind the buffer after the EXIF data was read.
                ((Buffer) image.e1()[0].a()).rewind();
            } catch (IOException e) {
                // A parse failure is rethrown as ImageCaptureException with error code 1 and the
                // original cause attached.
                throw new ImageCaptureException(1, "Failed to extract EXIF data.", e);
            }
        }
        if (ImageChecks.JPEG.matches(image)) {
            // processJpeg needs the EXIF rotation, so a JPEG without parsed EXIF stops here.
            Precondition.checkArgument(exif != null, "JPEG image must have exif.");
            return processJpeg(inputImageInfo, exif, image);
        } else {
            return processNonJpeg(inputImageInfo, exif, image);
        }
    }
}
