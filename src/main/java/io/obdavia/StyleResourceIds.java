/*
 * Holds one reassignable integer resource id in a public static field.
 */
package io.obdavia;

public final class StyleResourceIds {
    public static int resourceId = 2131034120;
}
