/*
 * Gives code named access to drawable resource ids, each field copied from R.drawable when the
 * class is first used. Because the fields are not final, Java does not inline them as constants
 * into callers, so every caller reads the field's current value at run time.
 */
package io.obdavia;

/**
 * Holds drawable resources by name as non-final static ints, each read from R.
 */
public final class ImageRes {
    public static int adjustPosition = R.drawable.adjust_position;
    public static int attachMountingPlate = R.drawable.attach_mounting_plate;
    public static int checkBaseRing = R.drawable.check_base_ring;
    public static int consentHeader = R.drawable.consent_header;
    public static int fitCylinderInDoor = R.drawable.fit_cylinder_in_door;
    public static int liftUpHandleVideo = R.drawable.lift_up_handle_video;
    public static int matterKeypadNfc = R.drawable.matter_keypad_nfc;
    public static int mountSmartLock = R.drawable.mount_smart_lock;
    public static int pictureScreenVideo = R.drawable.picture_screen_video;
    public static int removeCylinderStepTwo = R.drawable.remove_cylinder_step_two;
    public static int removeRod = R.drawable.remove_rod;
    public static int removeYellowScrew = R.drawable.remove_yellow_screw;
    public static int testCylinder = R.drawable.test_cylinder;
    public static int videoScreenVideo = R.drawable.video_screen_video;
}
