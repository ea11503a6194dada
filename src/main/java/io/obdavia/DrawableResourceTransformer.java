/*
 * Glide decoder from Drawable to Drawable. decode forwards to transform, which ignores size and
 * options and only wraps the drawable as a resource. handles forwards to handlesSource, which
 * accepts every source. Subclasses can override either public hook.
 */
package io.obdavia;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import android.graphics.drawable.Drawable;

public class DrawableResourceTransformer implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public Resource<Drawable> decode(Drawable source, int width, int height, Options options) {
        return transform(source, width, height, options);
    }

    @Override
    public boolean handles(Drawable source, Options options) {
        return handlesSource(source, options);
    }

    public Resource<Drawable> transform(Drawable data, int width, int height, Options options) {
        return DrawableResources.wrap(data);
    }

    public boolean handlesSource(Drawable source, Options options) {
        return true;
    }
}
