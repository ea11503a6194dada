package io.obdavia;

import io.obdavia.keypad.fragment.KeypadSetupDevicePairingFragment;

/**
 * Entry point of the component through which DevicePairingFragmentBase injects its target.
 */
public interface KeypadSetupDevicePairingListener {
    void onKeypadPairingFragmentReady(KeypadSetupDevicePairingFragment keypadSetupDevicePairingFragment);
}
