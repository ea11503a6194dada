/*
 * Holds the colour resource id for an unselected item's border.
 */
package io.obdavia;

public final class ColorResIds {
    public static int unselectedBorder = R.color.unselected_border;
}
