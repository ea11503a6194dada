/*
 * Records at construction whether any of three camera quirks is present. When one is, it closes
 * each deferrable surface handed to it and logs once.
 */
package io.obdavia;

import androidx.camera.camera2.internal.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.internal.compat.quirk.TextureViewIsClosedQuirk;
import androidx.camera.core.impl.DeferrableSurface;

import java.util.List;

public class SurfaceQuirkChecker {

    public final boolean textureViewClosedQuirk;
    public final boolean orientationQuirk;
    public final boolean secondarySessionQuirk;

    public SurfaceQuirkChecker(ComponentSet componentSet, ComponentSet textureComponentSet) {
        // The texture-view quirk is read from the second set, while the other two come from the
        // first.
        textureViewClosedQuirk = textureComponentSet.hasComponent(TextureViewIsClosedQuirk.class);
        orientationQuirk = componentSet.hasComponent(PreviewOrientationIncorrectQuirk.class);
        secondarySessionQuirk = componentSet.hasComponent(ConfigureSurfaceToSecondarySessionFailQuirk.class);
    }

    public boolean hasQuirk() {
        return textureViewClosedQuirk || orientationQuirk || secondarySessionQuirk;
    }

    public void closeDeferrableSurfaces(List<DeferrableSurface> deferrableSurfaces) {
        // With no quirk or a null list nothing is closed and nothing is logged.
        if (hasQuirk() && deferrableSurfaces != null) {
            for (DeferrableSurface deferrableSurface : deferrableSurfaces) {
                // Closed in list order; an exception from close stops the loop and skips the log.
                deferrableSurface.close();
            }
            LogWriter.info("ForceCloseDeferrableSurface", "deferrableSurface closed");
        }
    }
}
