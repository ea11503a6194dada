/*
 * Each field copies an R.drawable id once, when the class is first initialized. Because the fields
 * are not final, they are not compile-time constants, so they cannot be switch case labels, and
 * any assignment elsewhere changes the id that later readers get.
 */
package io.obdavia;

/**
 * Holds the pictures of the smart lock mounting flows by name as non-final static ints, each read from R.
 */
public final class SmartlockFlowRawResources {
    public static int GEMINI_ULTRA_ATTACH_MOUNTING_PLATE = R.drawable.gemini_ultra_attach_mounting_plate;
    public static int GEMINI_ULTRA_CHECK_LOCK = R.drawable.gemini_ultra_check_lock;
    public static int GEMINI_ULTRA_D_PLATE_PROJECTION_MEASUREMENT = R.drawable.gemini_ultra_d_plate_projection_measurement;
    /**
     * The key-or-knob picture comes in two variants, a first and a second option, each with its
     * own drawable id.
     */
    public static int GEMINI_ULTRA_KEY_OR_KNOB_FIRST_OPTION = R.drawable.gemini_ultra_key_or_knob_first_option;
    public static int GEMINI_ULTRA_KEY_OR_KNOB_SECOND_OPTION = R.drawable.gemini_ultra_key_or_knob_second_option;
    public static int GEMINI_ULTRA_MOUNT_TAILPIECE = R.drawable.gemini_ultra_mount_tailpiece;
    /**
     * The two NORDICS pictures pair with the NORDICS raw resources held in
     * SmartlockFlowMediaResources.
     */
    public static int GEMINI_ULTRA_NORDICS_ADAPTER_SETUP = R.drawable.gemini_ultra_nordics_adapter_setup;
    public static int GEMINI_ULTRA_NORDICS_MEASUREMENT = R.drawable.gemini_ultra_nordics_measurement;
    public static int GEMINI_ULTRA_REMOVE_TAILPIECE = R.drawable.gemini_ultra_remove_tailpiece;
    public static int GEMINI_ULTRA_REMOVE_TURN_KNOB = R.drawable.gemini_ultra_remove_turn_knob;
    public static int GEMINI_ULTRA_REPLACE_TAILPIECE_MEASURE = R.drawable.gemini_ultra_replace_tailpiece_measure;
    public static int GEMINI_ULTRA_SECURE_LOCK = R.drawable.gemini_ultra_secure_lock;
    public static int GEMINI_ULTRA_TAILPIECE_MEASUREMENT = R.drawable.gemini_ultra_tailpiece_measurement;
    public static int GEMINI_ULTRA_TIGHTEN_D_SCREWS = R.drawable.gemini_ultra_tighten_d_screws;
}
