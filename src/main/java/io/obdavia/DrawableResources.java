/*
 * Keeps the drawable ids of the PIN and plate-mounting screens as static fields, copied from R
 * when the class initializes, for callers to read by name.
 */
package io.obdavia;

/**
 * Drawables of the PIN screens.
 */
public final class DrawableResources {
    public static int ic_security_pin_inline = R.drawable.ic_security_pin_inline;
    public static int takePlateAImage = R.drawable.take_plate_a_image;
    public static int usePlateAImage = R.drawable.use_plate_a_image;
    public static int takePlateBImage = R.drawable.take_plate_b_image;
    public static int usePlateBImage = R.drawable.use_plate_b_image;
    public static int insertKeyImage = R.drawable.insert_key_image;
    public static int mountSmartLockGoImage = R.drawable.mount_smart_lock_go_image;
    public static int chooseProjectionPrimaryIcon = R.drawable.choose_projection_primary_icon;
    public static int chooseProjectionSecondaryIcon = R.drawable.choose_projection_secondary_icon;

    /**
     * The class cannot be instantiated; it exists only to hold its static fields.
     */
    private DrawableResources() {
    }
}
