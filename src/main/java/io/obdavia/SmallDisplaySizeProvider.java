/*
 * Looks up the CameraX small-display-size quirk once at construction and returns the size it
 * provides, or null when the lookup found none.
 */
package io.obdavia;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

public class SmallDisplaySizeProvider {
    public final SmallDisplaySizeQuirk smallDisplaySizeQuirk = QuirkLookup.get(SmallDisplaySizeQuirk.class);

    public SmallDisplaySizeProvider() {
    }

    // Returns null when the quirk is not present on this device.
    public Size getSmallDisplaySize() {
        // The field is read into a local once, so the null check and the call use the same value.
        SmallDisplaySizeQuirk smallDisplaySizeQuirk = this.smallDisplaySizeQuirk;
        if (smallDisplaySizeQuirk != null) {
            return smallDisplaySizeQuirk.c();
        }
        return null;
    }
}
