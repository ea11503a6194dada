package io.obdavia;

import io.obdavia.keypad.fragment.KeypadFactoryResetFragment;

/**
 * Entry point of the component through which KeypadFactoryResetFragmentBase injects its target.
 */
public interface KeypadFactoryResetFragmentInjector {
    void injectKeypadFactoryResetFragment(KeypadFactoryResetFragment keypadFactoryResetFragment);
}
