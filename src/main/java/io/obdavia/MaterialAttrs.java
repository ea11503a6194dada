/*
 * Keeps the ids of three motion attributes, one duration and two easing interpolators, copied from
 * R.attr when the class loads.
 */
package io.obdavia;

public final class MaterialAttrs {
    public static int motionDurationShort = R.attr.motionDurationShort;
    public static int motionEasingEmphasizedInterpolator = R.attr.motionEasingEmphasizedInterpolator;
    public static int motionEasingLinearInterpolator = R.attr.motionEasingLinearInterpolator;
}
