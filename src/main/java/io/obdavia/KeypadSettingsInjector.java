package io.obdavia;

import io.obdavia.ui.fragment.general.Keypad2SettingsFragment;

/**
 * Entry point of the component through which HiltSettingsFragment injects its target.
 */
public interface KeypadSettingsInjector {
    void injectKeypad2SettingsFragment(Keypad2SettingsFragment keypad2SettingsFragment);
}
