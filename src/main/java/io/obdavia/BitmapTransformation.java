package io.obdavia;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Subclasses implement only transformBitmap. transform is final and handles size resolution and
 * wrapping the result.
 */
public abstract class BitmapTransformation implements Transformation<Bitmap> {

    public abstract Bitmap transformBitmap(BitmapPool pool, Bitmap toTransform,
            int outWidth, int outHeight);

    @Override
    public final Resource<Bitmap> transform(
            final Context context, final Resource<Bitmap> resource,
            final int outWidth, final int outHeight) {

        // Each size must be positive or Target.SIZE_ORIGINAL, as the message states.
        if (!BitmapUtils.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException(
                    "Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                            + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }

        final BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        final Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE requests the original size of the bitmap
        final int targetWidth = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
        final int targetHeight = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
        final Bitmap transformed = transformBitmap(bitmapPool, toTransform, targetWidth, targetHeight);

        final Resource<Bitmap> result;
        // If the subclass returns the input bitmap, the original resource is returned instead of
        // wrapping the same bitmap a second time.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.obtain(transformed, bitmapPool);
        }
        return result;
    }
}
