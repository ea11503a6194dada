/*
 * Glide decoder that turns android.resource URIs into bitmaps by first decoding a Drawable and
 * then converting it using the bitmap pool.
 */
package io.obdavia;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class UriBitmapDecoder implements ResourceDecoder<Uri, Bitmap> {
    public final UriDrawableDecoder drawableDecoder;
    public final BitmapPool bitmapPool;

    public UriBitmapDecoder(UriDrawableDecoder drawableDecoder, BitmapPool bitmapPool) {
        this.drawableDecoder = drawableDecoder;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(Uri source, Options options) {
        // Any other scheme is declined, leaving the URI to other registered decoders.
        return "android.resource".equals(source.getScheme());
    }

    @Override
    public Resource<Bitmap> decode(Uri source, int width, int height, Options options) {
        Resource<Drawable> drawableResource = drawableDecoder.decode(source, width, height, options);
        // A missing drawable is passed on as null, meaning this decoder produced no resource.
        if (drawableResource == null) {
            return null;
        }
        Drawable drawable = drawableResource.get();
        return DrawableToBitmapConverter.convert(bitmapPool, drawable, width, height);
    }
}
