/*
 * Gives callers drawable ids under stable static names. Each value is copied from R when the class
 * initializes. Because the fields can be reassigned, a read returns the last value written there,
 * which need not be the R constant.
 */
package io.obdavia;

/**
 * Holds drawable resources by name as non-final static ints, each read from R.
 */
public final class DrawableRes {
    /**
     * Badges for bridge, thread and wifi; their field names match their R entries.
     */
    public static int badge_bridge = R.drawable.badge_bridge;
    public static int badge_thread = R.drawable.badge_thread;
    public static int badge_wifi = R.drawable.badge_wifi;
    public static int calibration_lift_up_handle = R.drawable.calibration_lift_up_handle;
    public static int connection_primary = R.drawable.connection_primary;
    public static int connection_status_default = R.drawable.connection_status_default;
    public static int connection_status_other = R.drawable.connection_status_other;
    public static int connection_status_primary = R.drawable.connection_status_primary;
    public static int connection_status_secondary = R.drawable.connection_status_secondary;
    public static int connection_top = R.drawable.connection_top;
    public static int firmware_entry_icon = R.drawable.firmware_entry_icon;
    /**
     * These two fields use camelCase names, while their R entries are ic_business and ic_private.
     * Search the resources by the R name, not the field name.
     */
    public static int icBusiness = R.drawable.ic_business;
    public static int icPrivate = R.drawable.ic_private;
    public static int ic_lock_icon_red = R.drawable.ic_lock_icon_red;
    public static int ic_status_info = R.drawable.ic_status_info;
    public static int ic_status_ok = R.drawable.ic_status_ok;
    public static int ic_status_outdated = R.drawable.ic_status_outdated;
    public static int left_icon_bottom = R.drawable.left_icon_bottom;
    public static int left_icon_lower = R.drawable.left_icon_lower;
    public static int left_icon_mid = R.drawable.left_icon_mid;
    public static int left_icon_top = R.drawable.left_icon_top;
    public static int notification_icon = R.drawable.notification_icon;
    public static int toggle_button_background_registered = R.drawable.toggle_button_background_registered;
    public static int toggle_button_background_unregistered = R.drawable.toggle_button_background_unregistered;
    /**
     * Setup images whose field names differ from their R entries: attachSmartLockImage is
     * attach_smart_lock, and mountPlateAImage is mounting_plate_a. DrawableResources has its own
     * insertKeyImage that points at a different drawable, insert_key_image, so the class a caller
     * reads from decides the image.
     */
    public static int attachSmartLockImage = R.drawable.attach_smart_lock;
    public static int insertKeyImage = R.drawable.insert_key;
    public static int mountPlateAImage = R.drawable.mounting_plate_a;
    public static int mountPlateBImage = R.drawable.mounting_plate_b;
    public static int selectPlateAImage = R.drawable.select_plate_a;
    public static int selectPlateBImage = R.drawable.select_plate_b;
}
