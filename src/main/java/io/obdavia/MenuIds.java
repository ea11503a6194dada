package io.obdavia;

/**
 * Holds menu resources by name as non-final static ints, each read from R.
 */
public final class MenuIds {
    public static int bridgeSetupMain = R.menu.bridge_setup_main;
    public static int device_settings_menu = R.menu.device_settings_menu;
    public static int keypadCodeDetail = R.menu.keypad_code_detail;
    public static int menu_help = R.menu.menu_help;
    public static int menu_keypad_auth_entry = R.menu.menu_keypad_auth_entry;
    public static int menu_virtual_smart_lock = R.menu.menu_virtual_smart_lock;
    public static int save = R.menu.save;
}
