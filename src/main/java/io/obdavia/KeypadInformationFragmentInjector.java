package io.obdavia;

import io.obdavia.keypad.fragment.KeypadInformationFragment;

/**
 * Entry point of the component through which KeypadInformationFragmentBase injects its target.
 */
public interface KeypadInformationFragmentInjector {
    void injectKeypadInformationFragment(KeypadInformationFragment keypadInformationFragment);
}
