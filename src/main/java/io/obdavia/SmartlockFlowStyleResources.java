package io.obdavia;

/**
 * Colours of the smart lock mounting flow screens, read from R.
 */
public final class SmartlockFlowStyleResources {
    public static int MEASURE_PROJECTION_PRIMARY = R.color.measure_projection_primary;
    public static int MEASURE_PROJECTION_SECONDARY = R.color.measure_projection_secondary;

    private SmartlockFlowStyleResources() {
    }
}
