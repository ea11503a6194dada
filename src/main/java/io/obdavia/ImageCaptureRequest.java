/*
 * Holds the settings of one picture request (crop, rotation, JPEG quality, sensor matrix and one
 * image id per capture stage) and forwards each capture event to its FenceTask completer. Zoom
 * goes through setZoom, which forwards only a changed value, and finish resets zoom to 100 before
 * completing if a zoom was ever forwarded.
 */
package io.obdavia;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.camera.core.ImageCaptureException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A request object for taking a picture.
 */
public class ImageCaptureRequest {

    public final int id;
    public final PictureCapture.Callback callback;
    public final String tag;
    public final FenceTask completer;
    public final ResultFuture<Void> future;
    public final int rotation;
    public final int jpegQuality;
    public final Rect cropRect;

    public final Matrix sensorMatrix;
    public final List<Integer> imageIds;
    /**
     * -1 means no zoom has been forwarded yet; both setZoom and finish test against it.
     */
    public int lastZoom = -1;

    public ImageCaptureRequest(
            CaptureBundle imageCaptureRequest,
            PictureCapture.Callback callback,
            Rect cropRect,
            int jpegQuality,
            int rotation,
            Matrix sensorMatrix,
            FenceTask completer,
            ResultFuture<Void> future,
            int id) {
        this.id = id;
        this.callback = callback;
        this.rotation = rotation;
        this.jpegQuality = jpegQuality;
        this.cropRect = cropRect;
        this.sensorMatrix = sensorMatrix;
        this.completer = completer;
        // The tag is the bundle's hash code as text, so requests built from bundles with equal
        // hash codes share a tag.
        this.tag = String.valueOf(imageCaptureRequest.hashCode());
        this.imageIds = new ArrayList<>();
        // Image ids are collected in the order of the capture stages; a null stage list throws
        // NullPointerException here, before the future field is assigned.
        List<androidx.camera.core.impl.CaptureStage> stages = imageCaptureRequest.getCaptureStages();
        Objects.requireNonNull(stages);
        for (androidx.camera.core.impl.CaptureStage stage : stages) {
            this.imageIds.add(stage.getId());
        }
        this.future = future;
    }

    public ResultFuture<Void> getFuture() {
        return future;
    }

    public Rect getCropRect() {
        return this.cropRect;
    }

    public int getRotation() {
        return rotation;
    }

    public PictureCapture.Callback getCallback() {
        return callback;
    }

    public int getId() {
        return id;
    }

    public int getJpegQuality() {
        return jpegQuality;
    }

    public Matrix getSensorMatrix() {
        return sensorMatrix;
    }

    public List<Integer> getImageIds() {
        return imageIds;
    }

    public String getTag() {
        return tag;
    }

    public boolean isAborted() {
        return completer.isAborted();
    }

    public boolean abort() {
        getCallback();
        return true;
    }

    public void onCaptureFailure(
            ImageCaptureException imageCaptureException) {
        completer.onCaptureFailure(imageCaptureException);
    }

    public void setZoom(int zoom) {
        // Repeated calls with the same value are dropped; for example, setZoom(50) twice forwards
        // 50 to the completer only once.
        if (lastZoom != zoom) {
            lastZoom = zoom;
            completer.setZoom(zoom);
        }
    }

    public void onCaptureStarted() {
        completer.onCaptureStarted();
    }

    public void onImageCaptured(
            androidx.camera.core.ImageProxy image) {
        completer.onImageCaptured(image);
    }

    public void onProcessed(PictureCapture.Result result) {
        completer.onProcessed(result);
    }

    public void finish() {
        // The reset to 100 happens only after an earlier zoom; if lastZoom is already 100, setZoom
        // forwards nothing and only finish reaches the completer.
        if (lastZoom != -1) {
            setZoom(100);
        }
        completer.finish();
    }

    public void onBitmapAvailable(Bitmap bitmap) {
        completer.onBitmapAvailable(bitmap);
    }

    public void onError(ImageCaptureException exception) {
        completer.onError(exception);
    }
}
