/*
 * Callback interface with one method that receives a FirmwareUpdateService instance.
 */
package io.obdavia;

import io.obdavia.firmware.FirmwareUpdateService;

public interface FirmwareUpdateListener2 {

    void onFirmwareUpdate(final FirmwareUpdateService firmwareUpdateService);

}
