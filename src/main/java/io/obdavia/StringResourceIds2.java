/*
 * Exposes resource ids as mutable public static ints. The first group is set from numeric literals
 * and does not follow any change in R. The second group copies R fields when the class
 * initializes. Because none of the fields are final, assigning one at runtime changes what every
 * reader sees.
 */
package io.obdavia;

public final class StringResourceIds2 {
    /**
     * The literals are consecutive from 2131623936, and each suffix is the hex offset. For
     * example, resource000B is 2131623936 + 11 = 2131623947. Suffixes 0003, 000A, 000D and 000F
     * have no field.
     */
    public static int resource0000 = 2131623936;
    public static int resource0001 = 2131623937;
    public static int resource0002 = 2131623938;
    public static int resource0004 = 2131623940;
    public static int resource0005 = 2131623941;
    public static int resource0006 = 2131623942;
    public static int resource0007 = 2131623943;
    public static int resource0008 = 2131623944;
    public static int resource0009 = 2131623945;
    public static int resource000B = 2131623947;
    public static int resource000C = 2131623948;
    public static int resource000E = 2131623950;
    public static int resource0010 = 2131623952;
    public static int resource0011 = 2131623953;
    public static int resource0012 = 2131623954;
    public static int resource0013 = 2131623955;
    public static int resource0014 = 2131623956;
    public static int resource0015 = 2131623957;
    public static int resource0016 = 2131623958;
    public static int resource0017 = 2131623959;
    public static int resource0018 = 2131623960;
    public static int resource0019 = 2131623961;

    // Names read by the code, bound to the resources of the same name.
    public static int a11_02_pin = R.string.a11_02_pin;
    public static int b5_4__generic_pending_action = R.string.b5_4__generic_pending_action;
    public static int bridgePairingHelpMenu = R.menu.bridge_pairing_help_menu;
    public static int door_deactivation_failed = R.menu.door_deactivation_failed;
    public static int helpCenterMenu = R.menu.help_center_menu;
    public static int helpMenu = R.menu.help_menu;
    public static int informationMenu = R.menu.information_menu;
    public static int keypadInfoMenu = R.menu.keypad_info_menu;
    public static int legend_status_sub = R.string.legend_status_sub;
    public static int legend_status_sub_lock = R.string.legend_status_sub_lock;
    public static int legend_status_title = R.string.legend_status_title;
    public static int legend_status_title_alt = R.string.legend_status_title_alt;
    public static int locationPickerMenu = R.menu.location_picker_menu;
    public static int m = R.menu.m;
    public static int menuHelp = R.menu.menu_help;
    public static int menu_bridge_settings = R.menu.menu_bridge_settings;
    /**
     * Holds the same id as menuHelp, since both read R.menu.menu_help.
     */
    public static int menu_help = R.menu.menu_help;
    public static int menu_opener_setup_initial = R.menu.menu_opener_setup_initial;
    public static int menu_permissions = R.menu.menu_permissions;
    public static int nukiWebMenu = R.menu.nuki_web_menu;
    public static int shareMenu = R.menu.share_menu;
    /**
     * stringIdH through stringIdT read R.menu, not R.string.
     */
    public static int stringIdH = R.menu.string_id_h;
    public static int stringIdM = R.menu.string_id_m;
    public static int stringIdP = R.menu.string_id_p;
    public static int stringIdQ = R.menu.string_id_q;
    public static int stringIdT = R.menu.string_id_t;
    public static int swipe_action_favorite_desc = R.string.swipe_action_favorite_desc;
    public static int us_legal_link_text = R.string.us_legal_link_text;
}
