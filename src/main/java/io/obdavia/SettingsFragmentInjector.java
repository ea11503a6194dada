/*
 * Declares one callback that receives a keypad setup settings fragment.
 */
package io.obdavia;

import io.obdavia.keypad.fragment.KeypadSetupSettingsFragment;

public interface SettingsFragmentInjector {
    void onKeypadSettingsFragment(KeypadSetupSettingsFragment keypadSetupSettingsFragment);
}
