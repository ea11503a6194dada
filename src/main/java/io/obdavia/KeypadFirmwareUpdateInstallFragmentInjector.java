package io.obdavia;

import io.obdavia.keypad.fragment.KeypadFirmwareUpdateInstallFragment;

/**
 * Entry point of the component through which KeypadFirmwareUpdateInstallFragmentBase injects its target.
 */
public interface KeypadFirmwareUpdateInstallFragmentInjector {
    void injectKeypadFirmwareUpdateInstallFragment(KeypadFirmwareUpdateInstallFragment keypadFirmwareUpdateInstallFragment);
}
