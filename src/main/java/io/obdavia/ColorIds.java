/*
 * Gathers Android color resource ids into public static int fields, so other code can refer to a
 * color by a field name instead of going through R.color. Most fields take their value from the
 * generated R.color table when the class is initialised, and two hold literal ids. None of the
 * fields is final, so an assignment anywhere in the program changes the id that every later reader
 * gets. The class has no methods and keeps no other state.
 */
package io.obdavia;

public final class ColorIds
{
	/**
	 * These two ids are written as literal numbers rather than read from R.color, so they keep the
	 * same value even if the resource table is regenerated with different ids.
	 */
	public static int colorId1 = 0x7f060048;
	public static int colorId2 = 0x7f060049;

    public static int L = R.color.L;
    /**
     * NOTIFICATION_TINT and notification_tint further down both read R.color.notification_tint, so
     * they hold the same id unless one of them is reassigned.
     */
    public static int NOTIFICATION_TINT = R.color.notification_tint;
    public static int battery_critical = R.color.battery_critical;
    public static int battery_ok = R.color.battery_ok;
    public static int buttonIconDisabled = R.color.button_icon_disabled;
    public static int buttonIconEnabled = R.color.button_icon_enabled;
    public static int buttonText = R.color.button_text;
    public static int buttonTextSecondary = R.color.button_text_secondary;
    public static int calibrationValueChanged = R.color.calibration_value_changed;
    public static int calibrationValueDefault = R.color.calibration_value_default;
    public static int categoryTitleText = R.color.category_title_text;
    public static int checkTint = R.color.check_tint;
    public static int colorPrimary = R.color.color_primary;
    public static int dateToggleText = R.color.date_toggle_text;
    public static int deleteButtonText = R.color.delete_button_text;
    public static int deleteColor = R.color.delete_color;
    public static int descriptionText = R.color.description_text;
    /**
     * The three device status ids differ only in their numeric suffix, which matches the suffix of
     * the resource name each one reads.
     */
    public static int device_status_0 = R.color.device_status_0;
    public static int device_status_1 = R.color.device_status_1;
    public static int device_status_2 = R.color.device_status_2;
    public static int door_type_border = R.color.door_type_border;
    public static int dragItemBackground = R.color.drag_item_background;
    public static int lock_name_disabled = R.color.lock_name_disabled;
    public static int lock_name_enabled = R.color.lock_name_enabled;
    public static int lowerHighlight = R.color.lower_highlight;
    public static int menuIconTint = R.color.menu_icon_tint;
    public static int nearbyHere = R.color.nearby_here;
    public static int nearbyNear = R.color.nearby_near;
    public static int nearbyOffline = R.color.nearby_offline;
    public static int normalOrange = R.color.normal_orange;
    public static int notificationIconColor = R.color.notification_icon_color;
    public static int notification_tint = R.color.notification_tint;
    public static int pathText = R.color.path_text;
    public static int removeButtonText = R.color.remove_button_text;
    public static int selected = R.color.selected;
    public static int sheetBackground = R.color.sheet_background;
    public static int statusTextActive = R.color.status_text_active;
    public static int statusTextInactive = R.color.status_text_inactive;
    public static int status_highlight = R.color.status_highlight;
    public static int subtitleText = R.color.subtitle_text;
    public static int subtitleTextAlert = R.color.subtitle_text_alert;
    public static int text_default = R.color.text_default;
    public static int text_success = R.color.text_success;
    public static int theme_app_bar_text_color = R.color.theme_app_bar_text_color;
    public static int titleText = R.color.title_text;
    public static int underline = R.color.underline;
    public static int unselected = R.color.unselected;
    public static int upperHighlight = R.color.upper_highlight;
}
