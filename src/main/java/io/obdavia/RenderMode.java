/*
 * Rendering mode choice that decides between software and hardware drawing.
 */
package io.obdavia;

public enum RenderMode {
    AUTOMATIC,
    HARDWARE,
    SOFTWARE;

    public boolean useSoftwareRendering(int apiLevel, boolean needsSoftwareFeature, int layerCount) {
        // Relies on declaration order: HARDWARE (1) never uses software and SOFTWARE (2) always
        // does. AUTOMATIC uses software when the feature needs it below API 28, with more than 4
        // layers, or at API 25 or lower.
        int ordinal = RenderMode.this.ordinal();
        if (ordinal == 1) {
            return false;
        }
        if (ordinal != 2) {
            if (needsSoftwareFeature && apiLevel < 28) {
                return true;
            }
            if (layerCount > 4) {
                return true;
            }
            return apiLevel <= 25;
        }
        return true;
    }
}
