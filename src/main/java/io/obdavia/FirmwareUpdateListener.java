/*
 * Callback that receives a FirmwareUpdateFragment through onFirmwareUpdateAttached.
 */
package io.obdavia;

import io.obdavia.firmware.fragment.FirmwareUpdateFragment;

public interface FirmwareUpdateListener {
    void onFirmwareUpdateAttached(FirmwareUpdateFragment firmwareUpdateFragment);
}
