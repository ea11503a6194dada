/*
 * Gives short field names to resource ids, several unlike their R names, such as primaryText for
 * tv_lock_list_item_name and frameContainer for swipe_container; two of the fields hold drawable
 * ids rather than view ids.
 */
package io.obdavia;

/**
 * Holds view, menu item and navigation ids by name as non-final static ints, each read from R.
 */
public final class Ids {
    // The lock list item's binding (LockListItemBinding) names the ids that LockListItemView looks up.
    public static int action_leave_firmware_update = R.id.action_leave_firmware_update;
    public static int authorizationIcon = R.id.authorizationIcon;
    public static int authorizationLabel = R.id.authorizationLabel;
    /**
     * Only the right side follows the layout: renaming an id in the layout means changing the R
     * reference here, while the field name that callers use can stay.
     */
    public static int batteryStatus = R.id.v_lock_list_item_status_battery;
    public static int circleLock = R.id.iv_lock_status_icon;
    public static int closeArea = R.id.closeArea;
    public static int contentLayout = R.id.swipe_main_view;
    /**
     * deleteIcon, like picImage further down, holds an R.drawable id, so it suits image setters
     * rather than view lookups.
     */
    public static int deleteIcon = R.drawable.delete_icon;
    public static int dismissArea = R.id.dismissArea;
    public static int footer = R.id.footer;
    public static int frameContainer = R.id.swipe_container;
    public static int frameFooter = R.id.swipe_right_action_view;
    public static int frameOverlay = R.id.swipe_left_action_view;
    public static int full_mode_button = R.id.full_mode_button;
    public static int icon = R.id.icon;
    public static int noButton = R.id.noButton;
    public static int periphery = R.id.periphery;
    public static int picImage = R.drawable.pic_image;
    public static int primaryText = R.id.tv_lock_list_item_name;
    public static int progress_button = R.id.progress_button;
    public static int secondaryText = R.id.tv_lock_list_item_status;
    public static int single_mode_button = R.id.single_mode_button;
    public static int subtitleText = R.id.tv_swipe_right_action_text;
    public static int title = R.id.title;
    public static int titleText = R.id.tv_swipe_left_action_text;
    public static int touchTarget = R.id.touchTarget;
    public static int unknownButton = R.id.unknownButton;
    public static int yesButton = R.id.yesButton;
}
