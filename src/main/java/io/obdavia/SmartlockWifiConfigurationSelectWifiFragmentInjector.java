package io.obdavia;

import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationSelectWifiFragment;

/**
 * Entry point of the component through which HiltSmartlockFragmentBase injects its target.
 */
public interface SmartlockWifiConfigurationSelectWifiFragmentInjector {
    void injectSmartlockWifiConfigurationSelectWifiFragment(SmartlockWifiConfigurationSelectWifiFragment smartlockWifiConfigurationSelectWifiFragment);
}
