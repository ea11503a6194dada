package io.obdavia;

import io.obdavia.firmware.fragment.FirmwareUpdateInstallingFragment;

/**
 * Entry point of the component through which FirmwareUpdateInstallingFragmentBase injects its target.
 */
public interface InstallingFragmentInjector {
    void inject(FirmwareUpdateInstallingFragment firmwareUpdateInstallingFragment);
}
