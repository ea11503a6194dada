package io.obdavia;

import io.obdavia.keypad.fragment.KeypadFirmwareUpdateTransferFragment;

/**
 * Entry point of the component through which KeypadFirmwareUpdateTransferFragmentBase injects its target.
 */
public interface KeypadFirmwareUpdateTransferFragmentInjector {
    void injectKeypadFirmwareUpdateTransferFragment(KeypadFirmwareUpdateTransferFragment keypadFirmwareUpdateTransferFragment);
}
