/*
 * Reads once, at construction, whether the component set reports Preview3AThreadCrashQuirk, and
 * keeps that answer in a final flag exposed through a field and a getter.
 */
package io.obdavia;

import androidx.camera.camera2.internal.compat.quirk.Preview3AThreadCrashQuirk;

public class CameraQuirks {
    public final boolean preview3AThreadCrash;

    public CameraQuirks(ComponentSet components) {
        preview3AThreadCrash = components.hasComponent(Preview3AThreadCrashQuirk.class);
    }

    public boolean getPreview3AThreadCrash() {
        return preview3AThreadCrash;
    }
}
