/*
 * Converts between sRGB colors, CIE XYZ and CIE L* lightness: channels are linearized, mixed by
 * rgbToXyz into XYZ on a 0–100 scale, and Y maps to L* by a cube-root curve with a linear part
 * near black. lightnessToColor inverts this for a neutral gray and hands the XYZ to
 * ColorConversions.xyzToRgb.
 */
package io.obdavia;

import android.graphics.Color;

public final class LabConverter {

    public static final float[][] xyzToLms = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    public static final float[][] lmsToXyz = {
            { 1.8620678f,  -1.0112547f, 0.14918678f },
            { 0.38752654f, 0.62144744f, -0.00897398f },
            { -0.0158415f, -0.03412294f, 1.0499644f },
    };

    public static final float[] whitePoint = {
            95.047f, 100.000f, 108.883f
    };

    public static final float[][] rgbToXyz = {
            { 0.41233894f, 0.35762063f, 0.18051042f },
            { 0.2126f,     0.7152f,     0.0722f },
            { 0.01932141f, 0.11916382f, 0.95034480f }
    };



    public static int lightnessToColor(float lightness) {

        // Lightness below 1 or above 99 returns black or white without any conversion.
        if (lightness < 1f) {
            return Color.BLACK;
        }

        if (lightness > 99f) {
            return Color.WHITE;
        }

        final float fy = (lightness + 16f) / 116f;
        float y = lightness > 8f? fy * fy * fy: lightness / 903.2963f;
        // X and Z reuse fy, giving a neutral gray; for lightness 50, fy is 66/116 and Y is about
        // 0.184 before scaling by the white point.
        float fxz = fy * fy * fy;
        boolean above = fxz > 0.008856452f;
        float x = above? fxz: (fy * 116f - 16f) / 903.2963f;
        float z = above? fxz: (fy * 116f - 16f) / 903.2963f;

        y *= whitePoint[1];
        x *= whitePoint[0];
        z *= whitePoint[2];
        return ColorConversions.xyzToRgb(x, y, z);
    }

    public static float colorToLightness(int color) {
        return yToLightness(colorToY(color));
    }

    /**
     * Expects Y on the 0–100 scale colorToY returns; Y 100 becomes 1, its cube root 1, and
     * lightness 100.
     */
    public static float yToLightness(float y) {
        y /= 100f;

        float lightness;

        if (y <= 0.008856452f) {
            lightness = y * 903.2963f;
        } else {
            final float fy = (float) Math.cbrt(y);
            lightness = fy * 116f - 16f;
        }

        return lightness;
    }

    public static float lerp(float from, float to, float t) {
       // t is not clamped, so values outside 0 to 1 extrapolate past from and to.
       return from + (to - from) * t;
    }

    /**
     * An 8-bit channel goes through the sRGB curve and is scaled to 0–100, so 255 gives 100 and 0
     * gives 0.
     */
    public static float linearizeChannel(int value) {
        float n = value / 255f;
        n = n <= 0.04045f ? n / 12.92f : (float)Math.pow((n + 0.055f) / 1.055f, 2.4f);
        return n * 100f;
    }

    /**
     * Writes the first three slots of the caller's array, which must hold at least three.
     */
    public static void colorToXyz(int color, final float[] xyz) {
        float x = linearizeChannel(Color.red(color));
        float y = linearizeChannel(Color.green(color));
        float z = linearizeChannel(Color.blue(color));

        xyz[0] = rgbToXyz[0][0] * x + rgbToXyz[0][1] * y + rgbToXyz[0][2] * z;
        xyz[1] = rgbToXyz[1][0] * x + rgbToXyz[1][1] * y + rgbToXyz[1][2] * z;
        xyz[2] = rgbToXyz[2][0] * x + rgbToXyz[2][1] * y + rgbToXyz[2][2] * z;
    }

    public static float colorToY(int color) {
        // Only the luminance row of rgbToXyz is used; here y holds the red channel.
        float y = linearizeChannel(Color.red(color));
        float g = linearizeChannel(Color.green(color));
        float b = linearizeChannel(Color.blue(color));

        return y = y * rgbToXyz[1][0] + g * rgbToXyz[1][1] + b * rgbToXyz[1][2];
    }

    public static float lightnessToY(float lightness) {
         final float y = lightness > 8f? (float) Math.pow((lightness + 16.0) / 116.0, 3.0): lightness / 903.2963f;
         return y * 100f;
    }

}
