package io.obdavia;

/**
 * Holds menu resources by name as non-final static ints, each read from R.
 */
public final class MenuResources {
    public static int helpMenu = R.menu.help_menu;
    public static int menu_data_and_privacy = R.menu.menu_data_and_privacy;
}
