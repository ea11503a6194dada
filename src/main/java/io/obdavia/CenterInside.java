/*
 * Glide bitmap transformation that scales an image down to fit inside the requested size. It hands
 * the pixel work to TransformationUtils.centerInside and identifies itself to the disk cache by a
 * fixed id.
 */
package io.obdavia;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import android.graphics.Bitmap;

import java.security.MessageDigest;

public class CenterInside extends BitmapTransformation {
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.CenterInside";
    public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    @Override // io.obdavia.Key
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override // io.obdavia.BitmapTransformation
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return TransformationUtils.centerInside(pool, bitmap, outWidth, outHeight);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // All instances are equal, which matches the shared id bytes and the constant hashCode, so
        // caches treat any two as the same transformation.
        return obj instanceof CenterInside;
    }

    @Override // java.lang.Object
    public int hashCode() {
        return -670243078;
    }
}
