package io.obdavia;

import io.obdavia.firmware.fragment.FirmwareUpdateTransferFragment;

/**
 * Entry point of the component through which FirmwareUpdateTransferFragmentBase injects its target.
 */
public interface TransferFragmentInjector {
    void inject(FirmwareUpdateTransferFragment firmwareUpdateTransferFragment);
}
