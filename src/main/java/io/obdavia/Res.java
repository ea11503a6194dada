/*
 * Collects Android resource ids under one class: top-level fields for the auto-update and firmware
 * strings, plus nested drawable and strings classes. Each field is a static int copied from R when
 * the class is initialized. The fields are not final, so they are not compile-time constants. They
 * cannot serve as switch case labels, and reassigning one changes the id every later reader sees.
 */
package io.obdavia;

public final class Res {
    /**
     * Like the firmware_check_failed ids below, the failure ids come per device kind (door, opener
     * and smartlock), each with a plain and a _socket variant.
     */
    public static int auto_update_failed_door = R.string.auto_update_failed_door;
    public static int auto_update_failed_door_socket = R.string.auto_update_failed_door_socket;
    public static int auto_update_failed_opener = R.string.auto_update_failed_opener;
    public static int auto_update_failed_opener_socket = R.string.auto_update_failed_opener_socket;
    public static int auto_update_failed_smartlock = R.string.auto_update_failed_smartlock;
    public static int auto_update_failed_smartlock_socket = R.string.auto_update_failed_smartlock_socket;
    public static int auto_update_saving = R.string.auto_update_saving;
    public static int auto_update_toggle_description = R.string.auto_update_toggle_description;
    public static int auto_update_toggle_title = R.string.auto_update_toggle_title;
    public static int auto_update_toggle_unavailable = R.string.auto_update_toggle_unavailable;
    public static int cancel = R.string.cancel;
    public static int firmware_check_failed = R.string.firmware_check_failed;
    public static int firmware_check_failed_door = R.string.firmware_check_failed_door;
    public static int firmware_check_failed_door_socket = R.string.firmware_check_failed_door_socket;
    public static int firmware_check_failed_opener = R.string.firmware_check_failed_opener;
    public static int firmware_check_failed_opener_socket = R.string.firmware_check_failed_opener_socket;
    public static int firmware_check_failed_smartlock = R.string.firmware_check_failed_smartlock;
    public static int firmware_check_failed_smartlock_socket = R.string.firmware_check_failed_smartlock_socket;
    public static int firmware_device_door = R.string.firmware_device_door;
    public static int firmware_device_opener = R.string.firmware_device_opener;
    public static int firmware_device_smartlock = R.string.firmware_device_smartlock;
    public static int firmware_device_unreachable = R.string.firmware_device_unreachable;
    public static int firmware_help_article = R.string.firmware_help_article;
    public static int firmware_last_checked = R.string.firmware_last_checked;
    public static int firmware_up_to_date = R.string.firmware_up_to_date;
    public static int firmware_update_available = R.string.firmware_update_available;
    public static int firmware_version_unknown = R.string.firmware_version_unknown;
    public static int retry = R.string.retry;

    /**
     * Lower-case nested class names make uses read like R, for example
     * Res.drawable.updateRequiredImage.
     */
    public static final class drawable {
        public static int updateRequiredImage = R.drawable.update_required_image;
    }

    /**
     * Field names here are camelCase forms of the resource names, so nextButton holds
     * R.string.next_button.
     */
    public static final class strings {
        public static int nextButton = R.string.next_button;
        public static int updateRequiredDescription = R.string.update_required_description;
        public static int updateRequiredImageDescription = R.string.update_required_image_description;
        public static int updateRequiredTitle = R.string.update_required_title;
    }
}
