package io.obdavia;

import io.obdavia.keypad.fragment.KeypadSetFingerprintNameFragment;

/**
 * Entry point of the component through which FingerprintNameFragmentBase injects its target.
 */
public interface FingerprintNameFragmentInjector {
    void inject(KeypadSetFingerprintNameFragment keypadSetFingerprintNameFragment);
}
