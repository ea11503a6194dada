/*
 * Injection contract with a single inject method for the firmware update maintenance scan
 * fragment.
 */
package io.obdavia;

import io.obdavia.firmware.fragment.FirmwareUpdateOpenerMaintenanceScanFragment;

public interface FirmwareUpdateScanInjector {

    void inject(FirmwareUpdateOpenerMaintenanceScanFragment fragment);
}
