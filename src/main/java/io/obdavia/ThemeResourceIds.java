package io.obdavia;

/**
 * Contains resource IDs to be used from the theme.
 */
public final class ThemeResourceIds {

    /**
     * Defaults to 0, so the first entry of RESOURCE_IDS is selected until changed.
     */
    public static int CURRENT_INDEX;

    public static int CURRENT_MODE = 1;

    /**
     * CURRENT_INDEX must stay within 0..1 to index this array.
     */
    public static int[] RESOURCE_IDS =
            new int[] {2130969147, 2130969546};
}
