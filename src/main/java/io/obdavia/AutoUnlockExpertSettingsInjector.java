package io.obdavia;

import io.obdavia.autounlock.smart_action_center.fragment.AutoUnlockExpertSettingsFragment;

/**
 * Entry point of the component through which HiltInjectableFragment injects its target.
 */
public interface AutoUnlockExpertSettingsInjector {
    void inject(AutoUnlockExpertSettingsFragment autoUnlockExpertSettingsFragment);
}
