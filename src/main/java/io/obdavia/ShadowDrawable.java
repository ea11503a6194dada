package io.obdavia;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ShadowDrawable extends Drawable {

    public static final double COS_45_DEGREES = Math.cos(Math.toRadians(45));

    // Adds the part of the padding that lies outside the 45 degree corner when enabled.
    public static float offsetWithShadow(float offset, float padding, boolean useDecorStatusBarColor) {
        // The extra distance is (1 - cos 45°) * padding, about 0.293 * padding. With offset 10 and
        // padding 20 the result is about 15.86. With the flag off, the offset comes back
        // unchanged.
        return (!useDecorStatusBarColor ? offset : ((float)((double)offset + (1.0D - COS_45_DEGREES) * (double)padding)));
    }

    // Same as offsetWithShadow, with the offset scaled by 1.5 first.
    public static float scaledOffsetWithShadow(float offset, float padding, boolean useDecorStatusBarColor) {
        // The 1.5 scale applies whether or not the flag is set. With offset 10 and padding 20 this
        // gives 15 when off and about 20.86 when on.
        return (!useDecorStatusBarColor ? offset * 1.5F : (float)((double)(offset * 1.5F) + (1.0D - COS_45_DEGREES) * (double)padding));
    }

    public void draw(Canvas canvas) {
    }

    public int getOpacity() {
        // This drawable paints nothing, so it reports its opacity as unknown rather than claiming
        // to be transparent or opaque.
        return PixelFormat.UNKNOWN;
    }
    public void setAlpha(int alpha) {
    }
    public void setColorFilter(ColorFilter colorFilter) {
    }

}
