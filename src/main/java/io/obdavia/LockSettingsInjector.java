package io.obdavia;

import io.obdavia.ui.fragment.general.Keypad2LockSettingsFragment;

/**
 * Entry point of the component through which HiltLockSettingsFragment injects its target.
 */
public interface LockSettingsInjector {
    void injectKeypad2LockSettingsFragment(Keypad2LockSettingsFragment keypad2LockSettingsFragment);
}
