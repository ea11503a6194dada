/*
 * Drawable that passes drawing, sizing, state, tint and visibility on to a wrapped drawable and
 * registers itself as that drawable's callback. Because of that registration, the inner drawable's
 * invalidate and schedule requests come back here and are re-issued as this wrapper's own, so the
 * host of the wrapper sees them. Most members use the wrapped drawable with no null check, so they
 * need a non-null wrapped drawable.
 */
package io.obdavia;

import androidx.core.graphics.drawable.DrawableCompat;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

/**
 * Base class for drawables which act as a visual wrapper around another Drawable.
 */
public class DrawableWrapper2 extends Drawable implements Drawable.Callback {

    /**
     * Holds the drawable instance.
     */
    public Drawable wrapped;

    /**
     * Creates a new drawable wrapper for the given {@code drawable}.
     * @param drawable Wrapped drawable.
     */
    public DrawableWrapper2(Drawable drawable) {
        // Goes through the setter so the callback link exists from construction on.
        setWrappedDrawable(drawable);
    }

    /**
     * Updates the currently wrapped drawable for this drawable wrapper.
     * @param drawable Drawable to wrap. May be null.
     */
    public void setWrappedDrawable(Drawable drawable) {
        if (wrapped != null) {
            // Detaching the outgoing drawable keeps it from invalidating or scheduling through
            // this wrapper once replaced.
            wrapped.setCallback(null);
        }

        wrapped = drawable;

        if (wrapped != null) {
            // With this wrapper as callback, the inner drawable's requests arrive at
            // invalidateDrawable, scheduleDrawable and unscheduleDrawable below.
            wrapped.setCallback(this);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        wrapped.draw(canvas);
    }

    @Override
    public int getChangingConfigurations() {
        return wrapped.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        return wrapped.getCurrent();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return wrapped.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return wrapped.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return wrapped.getPadding(padding);
    }

    @Override
    public int[] getState() {
        return wrapped.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return wrapped.getTransparentRegion();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // The who argument is ignored; any invalidation from the inner drawable is reported upward
        // as this wrapper invalidating itself.
        this.invalidateSelf();
    }

    @Override
    public boolean isAutoMirrored() {
        // DrawableCompat is used so auto-mirroring calls work across API levels.
        return DrawableCompat.isAutoMirrored(wrapped);
    }

    @Override
    public boolean isStateful() {
        return wrapped.isStateful();
    }

    @Override
    public void jumpToCurrentState() {
        wrapped.jumpToCurrentState();
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // Bounds given to the wrapper are copied to the inner drawable, so both draw in the same
        // rectangle.
        wrapped.setBounds(bounds);
    }

    @Override
    public boolean onLevelChange(int level) {
        // Returns whether the inner drawable changed with the new level, which decides if a redraw
        // is needed.
        return wrapped.setLevel(level);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Scheduling, like invalidation, is re-issued as this wrapper's own request, whichever
        // drawable asked.
        this.scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setAutoMirrored(boolean mirrored) {
        DrawableCompat.setAutoMirrored(wrapped, mirrored);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        wrapped.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public void setDither(boolean dither) {
        wrapped.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        wrapped.setFilterBitmap(filter);
    }

    @Override
    public void setHotspot(float x, float y) {
        DrawableCompat.setHotspot(wrapped, x, y);
    }

    @Override
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableCompat.setHotspotBounds(wrapped, left, top, right, bottom);
    }

    @Override
    public boolean setState(int[] stateSet) {
        // State is set on and read from the inner drawable only, so the wrapper keeps no state set
        // of its own.
        return wrapped.setState(stateSet);
    }

    @Override
    public void setTint(int tintColor) {
        DrawableCompat.setTint(wrapped, tintColor);
    }

    @Override
    public void setTintList(ColorStateList tint) {
        DrawableCompat.setTintList(wrapped, tint);
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        DrawableCompat.setTintMode(wrapped, tintMode);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // The single bar evaluates both sides, so the wrapper's own visibility and the inner
        // drawable's are both updated. The result is true if either changed. Example: the wrapper
        // is already visible (false) while the inner drawable changes to visible (true), which
        // gives true.
        return super.setVisible(visible, restart) | wrapped.setVisible(visible, restart);
    }


    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        this.unscheduleSelf(what);
    }

}
