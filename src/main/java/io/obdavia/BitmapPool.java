package io.obdavia;

import android.graphics.Bitmap;

/**
 * Contract for a pool of reusable bitmaps, keyed by dimensions and config, from which bitmaps are
 * released, fetched, sized and evicted.
 */
public interface BitmapPool {

    String getKeyForDimensions(int width, int height, Bitmap.Config config);

    String getBitmapKey(Bitmap bitmap);

    void releaseBitmap(Bitmap bitmap);

    Bitmap getBitmap(int width, int height, Bitmap.Config config);

    int getBitmapSize(Bitmap bitmap);

    Bitmap removeLast();
}
