package io.obdavia;

/**
 * Small numeric helpers shared by the drawing code.
 */
public final class MathHelper {

    public static int clamp(int value, int lower, int upper) {
        return Math.max(lower, Math.min(upper, value));
    }

    public static float lerp(float from, float to, float t) {
        return from + t * (to - from);
    }
}
