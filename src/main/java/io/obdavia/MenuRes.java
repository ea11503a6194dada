package io.obdavia;

/**
 * Holds menu resources by name as non-final static ints, each read from R.
 */
public final class MenuRes {
    public static int connection_info_detail = R.menu.connection_info_detail;
    public static int menu_connection_info = R.menu.menu_connection_info;
    public static int privacy = R.menu.privacy;
}
