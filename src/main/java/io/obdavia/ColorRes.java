/*
 * Collects Android colour resource ids from the generated R class into static fields, so Java code
 * can name text, icon, divider, status and toggle colours through one holder.
 */
package io.obdavia;

public final class ColorRes {
    /**
     * Each field holds a resource id, not a colour value; resolve it through Resources or a
     * Context before drawing with it.
     */
    public static int bodyText = R.color.body_text;
    public static int divider = R.color.divider;
    public static int firmware_icon_tint = R.color.firmware_icon_tint;
    public static int iconTint = R.color.icon_tint;
    public static int labelText = R.color.label_text;
    public static int menu_icon_tint = R.color.menu_icon_tint;
    public static int notification_tint = R.color.notification_tint;
    public static int secondaryText = R.color.secondary_text;
    public static int status_positive = R.color.status_positive;
    public static int status_warning = R.color.status_warning;
    public static int subtitleText = R.color.subtitle_text;
    public static int text_primary = R.color.text_primary;
    public static int text_warning = R.color.text_warning;
    public static int titleText = R.color.title_text;
    public static int toggle_button_text_registered = R.color.toggle_button_text_registered;
    public static int toggle_button_text_unregistered = R.color.toggle_button_text_unregistered;
    public static int toolbar_icon = R.color.toolbar_icon;
}
