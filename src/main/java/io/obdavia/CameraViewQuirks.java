/*
 * Builds the list of camera-view quirks that the given settings enable, checking the
 * stretched-surface quirk first and the not-cropped-by-parent quirk second. Each quirk is added
 * only when isQuirkEnabled accepts its class together with the value taken from that class.
 */
package io.obdavia;

import androidx.camera.view.internal.compat.quirk.SurfaceViewNotCroppedByParentQuirk;
import androidx.camera.view.internal.compat.quirk.SurfaceViewStretchedQuirk;

import java.util.ArrayList;
import java.util.List;

public class CameraViewQuirks {

    public static List<CameraQuirk> getQuirks(final CameraQuirkSettings quirkSettings) {
        List<CameraQuirk> deviceQuirks = new ArrayList<>();
        if (quirkSettings.isQuirkEnabled(
                SurfaceViewStretchedQuirk.class, SurfaceViewStretchedQuirk.f())) {
            deviceQuirks.add(new SurfaceViewStretchedQuirk());
        }

        if (quirkSettings.isQuirkEnabled(
                SurfaceViewNotCroppedByParentQuirk.class,
                SurfaceViewNotCroppedByParentQuirk.c())) {
                deviceQuirks.add(new SurfaceViewNotCroppedByParentQuirk());
        }

        // Empty when neither quirk is enabled, but never null.
        return deviceQuirks;
    }
}
