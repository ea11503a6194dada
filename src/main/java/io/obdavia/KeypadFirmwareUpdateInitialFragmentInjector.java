package io.obdavia;

import io.obdavia.keypad.fragment.KeypadFirmwareUpdateInitialFragment;

/**
 * Entry point of the component through which KeypadFirmwareUpdateInitialFragmentBase injects its target.
 */
public interface KeypadFirmwareUpdateInitialFragmentInjector {
    void injectKeypadFirmwareUpdateInitialFragment(KeypadFirmwareUpdateInitialFragment keypadFirmwareUpdateInitialFragment);
}
