package io.obdavia;

/**
 * Holds view, menu item and navigation ids by name as non-final static ints, each read from R.
 */
public final class StringResourceIds9 {
    public static int helpMenuItem = R.id.helpMenuItem;
    public static int packagingListMenuItem = R.id.packagingListMenuItem;
}
