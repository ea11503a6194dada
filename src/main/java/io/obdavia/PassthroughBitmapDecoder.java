/*
 * Passes a Bitmap through Glide unchanged. b returns true for any source, and a ignores width,
 * height and options and wraps the same Bitmap in a resource.
 */
package io.obdavia;

import com.bumptech.glide.util.Util;

import android.graphics.Bitmap;

public final class PassthroughBitmapDecoder implements gg3<Bitmap, Bitmap> {

    @Override public boolean b(Bitmap source, oQ2 options) {
        return true;
    }

    @Override
    public Zf3<Bitmap> a(Bitmap source, int width, int height, oQ2 options) {
        return new PassthroughResource(source);
    }

    public static final class PassthroughResource implements Zf3<Bitmap> {
        public final Bitmap bitmap;

        public PassthroughResource(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override public Class<Bitmap> c() {
            return Bitmap.class;
        }

        @Override public Bitmap get() {
            return bitmap;
        }

        /**
         * The size is recomputed from the bitmap through Glide's Util on every call.
         */
        @Override public int getSize() {
            return Util.getBitmapByteSize(bitmap);
        }

        @Override public void a() {
            // no-op
        }
    }
}
