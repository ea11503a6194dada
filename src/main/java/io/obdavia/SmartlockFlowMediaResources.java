package io.obdavia;

/**
 * Holds raw resources by name as non-final static ints, each read from R.
 */
public final class SmartlockFlowMediaResources {
    public static int GEMINI_ULTRA_NORDICS_CHECK_BASE_RING = R.raw.gemini_ultra_nordics_check_base_ring;
    public static int GEMINI_ULTRA_NORDICS_MOUNT_SMART_LOCK = R.raw.gemini_ultra_nordics_mount_smart_lock;
}
