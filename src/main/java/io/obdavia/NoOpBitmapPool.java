/*
 * Bitmap pool that keeps nothing: put recycles the bitmap at once and each get allocates a new
 * one.
 */
package io.obdavia;

import android.graphics.Bitmap;

public class NoOpBitmapPool implements BitmapRecycler {
    @Override
    public void clearMemory() {
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void put(Bitmap bitmap) {
        // The bitmap is recycled immediately, so callers must not use it after put.
        bitmap.recycle();
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        // Nothing is pooled to reuse, so dirty requests also get a freshly created bitmap.
        return get(width, height, config);
    }
}
