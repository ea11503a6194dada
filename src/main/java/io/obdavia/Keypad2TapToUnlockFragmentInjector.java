package io.obdavia;

import io.obdavia.keypad.tap_to_unlock.Keypad2TapToUnlockFragment;

/**
 * Entry point of the component through which HiltKeypadFragmentBase injects its target.
 */
public interface Keypad2TapToUnlockFragmentInjector {
    void injectKeypad2TapToUnlockFragment(Keypad2TapToUnlockFragment keypad2TapToUnlockFragment);
}
