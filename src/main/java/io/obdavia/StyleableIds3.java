/*
 * Holds static arrays of platform android.R.attr ids and int indices; indexB and indexF have no
 * initializer, so they start at zero.
 */
package io.obdavia;

/** Attribute arrays and the indices into them. */
public final class StyleableIds3 {

    public static int indexB;
    /**
     * Positions 0, 1 and 2 hold name, id and tag.
     */
    public static int[] nameIdTagAttrs = new int[] { android.R.attr.name, android.R.attr.id, android.R.attr.tag };

    public static int indexC = 1;
    public static int[] nameTagAttrs = new int[] { android.R.attr.name, android.R.attr.tag };

    public static int indexD = 2;

    public static int indexF;
    public static int indexG = 1;

}
