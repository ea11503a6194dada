package io.obdavia;

import androidx.camera.camera2.internal.compat.quirk.AutoFlashUnderExposedQuirk;

/**
 * Decides whether flash fires for a capture on devices with the under-exposure quirk.
 */
public class AutoFlashController {
    public boolean enabled = false;
    public final boolean hasQuirk;

    public AutoFlashController(ComponentSet components) {
        // The quirk is read once at construction and never changes afterwards.
        hasQuirk =
                components.getComponent(AutoFlashUnderExposedQuirk.class) != null;
    }

    /**
     * Disables auto flash on first capture
     */
    public void disable() {
        enabled = false;
    }

    public void enable() {
        enabled = true;
    }

    /**
     * Returns true if the flash should be used for the given capture. Only the first capture should
     * be triggered by the flash depending on the current value of enabled and the device does have
     * the {@link AutoFlashUnderExposedQuirk} quirk.
     */
    public boolean shouldFlash(int captureIndex) {
        // Only capture index 0 can flash, and only when enabled and the quirk is present.
        return enabled && captureIndex == 0 && hasQuirk;
    }
}
