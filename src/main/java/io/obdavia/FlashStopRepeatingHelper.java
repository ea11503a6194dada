/*
 * Decides whether a still capture needs the flash-stop handling tied to a device quirk. It answers
 * true only when the quirk is present, the torch flag is set, and some request uses a flash AE
 * mode.
 */
package io.obdavia;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk;

import java.util.List;

public class FlashStopRepeatingHelper {
    public final boolean hasFlashStopQuirk;

    public FlashStopRepeatingHelper() {
        StillCaptureFlashStopRepeatingQuirk quirk = (StillCaptureFlashStopRepeatingQuirk) CameraQuirks.get(StillCaptureFlashStopRepeatingQuirk.class);
        this.hasFlashStopQuirk = quirk != null;
    }

    public boolean needsFlashStop(List<CaptureRequest> captureRequests, boolean flashModeTorch) {
        if (!hasFlashStopQuirk || !flashModeTorch) {
            return false;
        }
        for (int i = 0; i < captureRequests.size(); i++) {
            int aeMode = captureRequests.get(i).get(CaptureRequest.CONTROL_AE_MODE).intValue();
            // The values 2 and 3 are CONTROL_AE_MODE_ON_AUTO_FLASH and
            // CONTROL_AE_MODE_ON_ALWAYS_FLASH.
            if (aeMode == 2 || aeMode == 3) {
                return true;
            }
        }
        return false;
    }
}
