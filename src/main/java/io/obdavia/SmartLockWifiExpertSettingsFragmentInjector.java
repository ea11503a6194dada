package io.obdavia;

import io.obdavia.smartlock.wifi.ui.fragment.SmartLockWifiExpertSettingsFragment;

/**
 * Entry point of the component through which InjectableSmartLockFragment injects its target.
 */
public interface SmartLockWifiExpertSettingsFragmentInjector {
    void injectSmartLockWifiExpertSettingsFragment(SmartLockWifiExpertSettingsFragment smartLockWifiExpertSettingsFragment);
}
