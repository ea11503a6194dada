package io.obdavia;

import com.bumptech.glide.load.engine.Resource;

import android.graphics.drawable.Drawable;

/**
 * A {@link Resource} wrapping an {@link Drawable}.
 */
public final class DrawableResource extends DrawableWrapper<Drawable> {

    public DrawableResource(Drawable drawable) {
        super(drawable);
    }

    /**
     * Wraps a non-null {@link Drawable} in a {@link Resource}. If {@code drawable} is
     * {@code null}, this method returns {@code null}.
     *
     * @param drawable the Drawable to wrap (may be null)
     * @return a {@link DrawableResource} wrapping the given drawable, or {@code null} if
     *         {@code drawable} is {@code null}
     */
    public static Resource<Drawable> wrap(Drawable drawable) {
        return drawable != null ? new DrawableResource(drawable) : null;
    }

    @Override @SuppressWarnings("unchecked")
    public Class<Drawable> getResourceClass() {
        // Returns the runtime subclass, such as BitmapDrawable.class, rather than Drawable.class.
        // The cast is unchecked.
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Size estimated at 4 bytes per pixel.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // No-op
    }
}
