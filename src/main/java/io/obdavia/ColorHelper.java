/*
 * Interpolates between two packed ARGB ints: each colour channel is decoded from sRGB to linear
 * values, mixed by fraction, then encoded back, while alpha is mixed directly.
 */
package io.obdavia;

/**
 * Blends ARGB colours in linear light, so midpoints don't come out darker than either end.
 */
public final class ColorHelper {

    public static int interpolate(float fraction, int startColor, int endColor) {
        // Equal inputs are returned as given for any fraction, skipping the conversions.
        if (startColor == endColor) {
            return startColor;
        }
        float startA = ((startColor >> 24) & 0xff) / 255f;
        float startR = toLinear(((startColor >> 16) & 0xff) / 255f);
        float startG = toLinear(((startColor >> 8) & 0xff) / 255f);
        float startB = toLinear((startColor & 0xff) / 255f);
        float endA = ((endColor >> 24) & 0xff) / 255f;
        float endR = toLinear(((endColor >> 16) & 0xff) / 255f);
        float endG = toLinear(((endColor >> 8) & 0xff) / 255f);
        float endB = toLinear((endColor & 0xff) / 255f);

        // Alpha is mixed as stored, without linearising; fraction 0 yields the start and 1 the
        // end.
        float a = startA + fraction * (endA - startA);
        float r = toSrgb(startR + fraction * (endR - startR));
        float g = toSrgb(startG + fraction * (endG - startG));
        float b = toSrgb(startB + fraction * (endB - startB));
        return Math.round(a * 255f) << 24 | Math.round(r * 255f) << 16
                | Math.round(g * 255f) << 8 | Math.round(b * 255f);
    }

    private static float toLinear(float c) {
        // Standard sRGB decoding: a linear segment up to 0.04045, else the 2.4 power curve; for
        // example, 0.5 decodes to about 0.214.
        return c <= 0.04045f ? c / 12.92f : (float) Math.pow((c + 0.055f) / 1.055f, 2.4);
    }

    private static float toSrgb(float c) {
        return c <= 0.0031308f ? c * 12.92f : (float) (1.055 * Math.pow(c, 1 / 2.4) - 0.055);
    }
}
