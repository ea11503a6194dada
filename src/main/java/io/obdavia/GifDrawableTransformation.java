package io.obdavia;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

/**
 * Transforms only the first GIF frame now. The drawable is handed the same transformation for
 * later frames, and the same resource is returned.
 */
public class GifDrawableTransformation implements Transformation<GifDrawable> {
    public final Transformation<Bitmap> bitmapTransform;

    public GifDrawableTransformation(Transformation<Bitmap> wrapped) {
        this.bitmapTransform = ByteArrays2.checkNotNull(wrapped);
    }

    @Override
    public Resource<GifDrawable> transform(Context context, Resource<GifDrawable> resource, int outWidth, int outHeight) {
        GifDrawable drawable = resource.get();
        BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        Bitmap firstFrame = drawable.getFirstFrame();
        Resource<Bitmap> bitmapResource = new BitmapResource(firstFrame, bitmapPool);
        Resource<Bitmap> transformed = this.bitmapTransform.transform(context, bitmapResource, outWidth, outHeight);
        // The wrapped transform may return its input unchanged. The input is recycled only when a
        // new resource came back, so the result is never freed.
        if (!bitmapResource.equals(transformed)) {
            bitmapResource.recycle();
        }

        Bitmap firstFrameTransformed = transformed.get();
        drawable.setFrameTransformation(this.bitmapTransform, firstFrameTransformed);
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key depends only on the wrapped transformation, matching equals and hashCode.
        this.bitmapTransform.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GifDrawableTransformation) {
            GifDrawableTransformation other = (GifDrawableTransformation)o;
            return this.bitmapTransform.equals(other.bitmapTransform);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.bitmapTransform.hashCode();
    }
}
