/*
 * Draws one bitmap as a layer of an animation. The bitmap comes from a callback override, from the
 * drawing context, or from the image asset for the layer's reference id. Bounds and drawn size use
 * the asset's or the bitmap's dimensions times a global scale, and an optional color-filter
 * callback tints the paint. addValueCallback installs or clears those two overrides.
 */
package io.obdavia;

import com.airbnb.lottie.model.layer.BaseLayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageLayer extends BaseLayer {
    /**
     * Non-null only while a callback is registered for the matching property; null means the
     * normal source is used.
     */
    public AnimatedValue<ColorFilter, ColorFilter> colorFilterAnimation;
    public AnimatedValue<Bitmap, Bitmap> bitmapAnimation;
    public final Paint paint = new ClampedAlphaPaint(3);
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();
    public final ImageAsset imageAsset;

    public ImageLayer(DrawingContext drawingContext, LayerModel model) {
        super(drawingContext, model);
        this.imageAsset = drawingContext.getImageAsset(model.getRefId());
    }

    /**
     * The lookup order is the callback value, then the context's bitmap for this ref id, then the
     * asset's own bitmap. A null from one source falls through to the next, and null overall means
     * nothing is drawn.
     */
    public final Bitmap getBitmap() {
        AnimatedValue<Bitmap, Bitmap> animation = this.bitmapAnimation;
        if (animation != null) {
            Bitmap bitmap = animation.getValue();
            if (bitmap != null) {
                return bitmap;
            }
        }
        Bitmap bitmap2 = this.drawingContext.getBitmapForId(this.layerModel.getRefId());
        if (bitmap2 != null) {
            return bitmap2;
        }
        ImageAsset imageAsset2 = this.imageAsset;
        if (imageAsset2 != null) {
            return imageAsset2.getBitmap();
        }
        return null;
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        if (this.imageAsset != null) {
            float scale = ValueParserFactory.getScale();
            outBounds.set(0.0f, 0.0f, this.imageAsset.getWidth() * scale, this.imageAsset.getHeight() * scale);
            this.boundsMatrix.mapRect(outBounds);
        }
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        if (property == PropertyKeys.COLOR_FILTER) {
            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new SimpleCallbackAnimation(callback);
            }
        } else if (property == PropertyKeys.IMAGE) {
            if (callback == null) {
                this.bitmapAnimation = null;
            } else {
                this.bitmapAnimation = new SimpleCallbackAnimation(callback);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled() && this.imageAsset != null) {
            float scale = ValueParserFactory.getScale();
            this.paint.setAlpha(parentAlpha);
            AnimatedValue<ColorFilter, ColorFilter> animation = this.colorFilterAnimation;
            if (animation != null) {
                this.paint.setColorFilter(animation.getValue());
            }
            canvas.save();
            canvas.concat(parentMatrix);
            // The whole bitmap is the source rectangle, so drawBitmap stretches it into dstRect.
            this.srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Sizes are truncated toward zero: a width of 33 at scale 1.5 gives 49.
            if (this.drawingContext.useAssetSize()) {
                this.dstRect.set(0, 0, (int) (this.imageAsset.getWidth() * scale), (int) (this.imageAsset.getHeight() * scale));
            } else {
                this.dstRect.set(0, 0, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
            }
            canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, this.paint);
            canvas.restore();
        }
    }
}
