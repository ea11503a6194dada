/*
 * Converts colors between packed Android ints, sRGB channels and CIE XYZ, and blends or composites
 * two colors. The XYZ helpers write into a three-slot array the caller supplies. luminance borrows
 * a per-thread buffer from getXyzBuffer, so after the first call on each thread it allocates
 * nothing.
 */
package io.obdavia;

import android.graphics.Color;

public final class ColorUtils {
    /**
     * Per-thread scratch array reused by luminance; each call overwrites its contents.
     */
    public static final ThreadLocal<double[]> XYZ_BUFFER = new ThreadLocal<>();

    public static void rgbToXyz(int r, int g, int b, double[] outXyz) {
        if (outXyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }
        double red = ((double)r) / 255.0d;
        // sRGB linearization: small values scale linearly and the rest follow the 2.4 power curve,
        // so 255 gives 1.0.
        red = red < 0.04045d ? red / 12.92d : Math.pow((red + 0.055d) / 1.055d, 2.4d);
        double green = ((double)g) / 255.0d;
        green = green < 0.04045d ? green / 12.92d : Math.pow((green + 0.055d) / 1.055d, 2.4d);
        double blue = ((double)b) / 255.0d;
        blue = blue < 0.04045d ? blue / 12.92d : Math.pow((blue + 0.055d) / 1.055d, 2.4d);
        // Scaled to 0..100. For white, the Y row sums 0.2126 + 0.7152 + 0.0722 = 1, so outXyz[1]
        // is 100.
        outXyz[0] = ((0.4124d * red) + (0.3576d * green) + (0.1805d * blue)) * 100.0d;
        outXyz[1] = ((0.2126d * red) + (0.7152d * green) + (0.0722d * blue)) * 100.0d;
        outXyz[2] = ((0.0193d * red) + (0.1192d * green) + (0.9505d * blue)) * 100.0d;
    }

    public static int xyzToRgb(double x, double y, double z) {
        double r = (((3.2406d * x) + (-1.5372d * y)) + (-0.4986d * z)) / 100.0d;
        double g = (((-0.9689d * x) + (1.8758d * y)) + (0.0415d * z)) / 100.0d;
        double b = (((0.0557d * x) + (-0.204d * y)) + (1.057d * z)) / 100.0d;
        // Inverse of the curve in rgbToXyz; the exponent is 1/2.4.
        r = r > 0.0031308d ? (Math.pow(r, 0.4166666666666667d) * 1.055d) - 0.055d : r * 12.92d;
        g = g > 0.0031308d ? (Math.pow(g, 0.4166666666666667d) * 1.055d) - 0.055d : g * 12.92d;
        b = b > 0.0031308d ? (Math.pow(b, 0.4166666666666667d) * 1.055d) - 0.055d : b * 12.92d;
        // XYZ values outside the sRGB gamut can round to values outside 0..255, so each channel is
        // clamped.
        return Color.rgb(clamp((int)Math.round(r * 255.0d), 0, 255), clamp((int)Math.round(g * 255.0d), 0, 255), clamp((int)Math.round(b * 255.0d), 0, 255));
    }

    public static int blendColors(int color1, int color2, float ratio) {
        // A ratio of 0 returns color1 and 1 returns color2. The int cast truncates, so blending
        // 255 and 0 at 0.5 gives 127.
        float inverseRatio = 1.0f - ratio;
        return Color.argb((int)((((float)Color.alpha(color1)) * inverseRatio) + (((float)Color.alpha(color2)) * ratio)), (int)((((float)Color.red(color1)) * inverseRatio) + (((float)Color.red(color2)) * ratio)), (int)((((float)Color.green(color1)) * inverseRatio) + (((float)Color.green(color2)) * ratio)), (int)((((float)Color.blue(color1)) * inverseRatio) + (((float)Color.blue(color2)) * ratio)));
    }

    public static double luminance(int color) {
        double[] result = getXyzBuffer();
        colorToXyz(color, result);
        // Y is scaled back to 0..1, so white yields 1.0 and black 0.0.
        return result[1] / 100.0d;
    }

    public static void colorToXyz(int color, double[] outXyz) {
        rgbToXyz(Color.red(color), Color.green(color), Color.blue(color), outXyz);
    }

    public static int screenAlpha(int overlayAlpha, int baseAlpha) {
        // Screen blend of the two alphas: overlay 128 over base 128 gives 255 - (127*127)/255 =
        // 255 - 63 = 192.
        return 255 - (((255 - baseAlpha) * (255 - overlayAlpha)) / 255);
    }

    public static int compositeOver(int overlay, int base) {
        int baseAlpha = Color.alpha(base);
        int alpha = Color.alpha(overlay);
        int a = screenAlpha(alpha, baseAlpha);
        return Color.argb(a, blendChannel(Color.red(overlay), alpha, Color.red(base), baseAlpha, a), blendChannel(Color.green(overlay), alpha, Color.green(base), baseAlpha, a), blendChannel(Color.blue(overlay), alpha, Color.blue(base), baseAlpha, a));
    }

    public static int blendChannel(int overlay, int overlayAlpha, int base, int baseAlpha, int a) {
        // a is the composite alpha. Zero means fully transparent, and returning early avoids
        // dividing by zero.
        if (a == 0) {
            return 0;
        }
        // Mixes the channels weighted by their alphas and normalizes by the composite alpha;
        // integer division truncates.
        return ((((overlay * 255) * overlayAlpha) + ((base * baseAlpha) * (255 - overlayAlpha))) / a) / 255;
    }

    public static int clamp(int value, int lower, int upper) {
        if (value < lower) {
            return lower;
        }
        return Math.min(value, upper);
    }

    public static double[] getXyzBuffer() {
        double[] result = (double[])XYZ_BUFFER.get();
        if (result != null) {
            return result;
        }
        result = new double[3];
        XYZ_BUFFER.set(result);
        return result;
    }

    public static int withAlpha(int color, int alpha) {
        if (alpha >= 0 && alpha <= 255) {
            // 16777215 is 0xFFFFFF and keeps the RGB bits, so color 0xFF336699 with alpha 128
            // becomes 0x80336699.
            return (alpha << 24) | (16777215 & color);
        }
        throw new IllegalArgumentException("alpha must be between 0 and 255.");
    }
}
