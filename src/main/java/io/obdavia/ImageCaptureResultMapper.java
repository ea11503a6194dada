/*
 * Turns an ImageResult into an ImageProxyWrapper around its image. The wrapper carries the
 * result's size and an image info built from image.V1().P(), image.V1().O(), the rotation and the
 * sensor-to-buffer transform.
 */
package io.obdavia;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;

public class ImageCaptureResultMapper implements Operation<ImageResult<ImageProxy>, ImageProxy> {
    @Override
    public ImageProxy apply(ImageResult<ImageProxy> result) throws ImageCaptureException {
        ImageProxy image = result.getData();
        CapturedImageInfo imageInfo = ImageInfoFactory.create(image.V1().P(), image.V1().O(), result.getRotationDegrees(), result.getSensorToBufferTransform());
        ImageProxy imageProxy = new ImageProxyWrapper(image, result.getSize(), imageInfo);
        // Passes the result's crop rect to E0 on the wrapper, not on the source image.
        imageProxy.E0(result.getCropRect());
        return imageProxy;
    }
}
