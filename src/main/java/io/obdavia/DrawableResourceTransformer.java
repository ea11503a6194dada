package io.obdavia;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import android.graphics.drawable.Drawable;

/**
 * Passes a drawable through unchanged as a resource.
 */
public class DrawableResourceTransformer implements ResourceDecoder<Drawable, Drawable> {

    @Override
    public Resource<Drawable> transform(Drawable data, int width, int height, Options options) {
        return DrawableResources.wrap(data);
    }

    @Override
    public boolean handlesSource(Drawable source, Options options) {
        // Accepts every drawable source.
        return true;
    }
}
