package io.obdavia;

import io.obdavia.keypad.fragment.KeypadPairingFragment;

/**
 * Entry point of the component through which KeypadPairingHiltFragment injects its target.
 */
public interface KeypadPairingFragmentInjector {
    void injectKeypadPairingFragment(KeypadPairingFragment keypadPairingFragment);
}
