package io.obdavia;

import io.obdavia.keypad.fragment.KeypadSetupSuccessFragment;

/**
 * Entry point of the component through which SuccessFragmentBase injects its target.
 */
public interface SuccessFragmentInjector {
    void inject(KeypadSetupSuccessFragment keypadSetupSuccessFragment);
}
