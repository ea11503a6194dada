/*
 * Exposes two theme attribute ids from R.attr as static, non-final fields.
 */
package io.obdavia;

public final class AttrIds {
    public static int theme = R.attr.theme;
    public static int themeOverlay = R.attr.themeOverlay;
}
