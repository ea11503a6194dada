package io.obdavia;

import io.obdavia.firmware.fragment.FirmwareUpdateKeyturnerMaintenanceScanFragment;

/**
 * Entry point of the component through which FirmwareUpdateKeyturnerMaintenanceScanFragmentBase injects its target.
 */
public interface KeyturnerMaintenanceScanFragmentInjector {
    void inject(FirmwareUpdateKeyturnerMaintenanceScanFragment firmwareUpdateKeyturnerMaintenanceScanFragment);
}
