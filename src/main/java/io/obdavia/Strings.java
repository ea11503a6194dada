/*
 * Names the string resource ids for notification channels, the common buttons with their hints, a
 * retry dialog, save failures and the PIN setup screen. Each is a non-final static int read from R
 * when the class initialises, so callers read it as a variable, not a constant.
 */
package io.obdavia;

public final class Strings {
    /**
     * The channel names cover background, battery, push lock actions and smart actions
     * notifications; only the name ids are held here.
     */
    public static int backgroundChannelName = R.string.background_channel_name;
    public static int batteryChannelName = R.string.battery_channel_name;
    public static int cancelButton = R.string.cancel_button;
    public static int nextButton = R.string.next_button;
    public static int nextButtonHint = R.string.next_button_hint;
    public static int okButton = R.string.ok_button;
    public static int pinTooShort = R.string.pin_too_short;
    public static int pinsDoNotMatch = R.string.pins_do_not_match;
    public static int pushLockActionsChannelName = R.string.push_lock_actions_channel_name;
    public static int retryButton = R.string.retry_button;
    public static int retryDialogMessage = R.string.retry_dialog_message;
    public static int retryDialogTitle = R.string.retry_dialog_title;
    public static int saveButton = R.string.save_button;
    public static int saveButtonHint = R.string.save_button_hint;
    public static int saveFailedMessage = R.string.save_failed_message;
    public static int saveFailedMessageSse = R.string.save_failed_message_sse;
    /**
     * Each PIN setup text has an Admin variant, so the title, description and detail come in
     * pairs.
     */
    public static int setPinDescription = R.string.set_pin_description;
    public static int setPinDescriptionAdmin = R.string.set_pin_description_admin;
    public static int setPinDetail = R.string.set_pin_detail;
    public static int setPinDetailAdmin = R.string.set_pin_detail_admin;
    public static int setPinTitle = R.string.set_pin_title;
    public static int setPinTitleAdmin = R.string.set_pin_title_admin;
    public static int skipButton = R.string.skip_button;
    public static int skipButtonHint = R.string.skip_button_hint;
    public static int smartActionsChannelName = R.string.smart_actions_channel_name;
}
