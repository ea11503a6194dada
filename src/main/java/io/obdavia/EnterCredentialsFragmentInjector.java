package io.obdavia;

import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationEnterCredentialsFragment;

/**
 * Entry point of the component through which SmartlockWifiConfigurationEnterCredentialsFragmentBase injects its target.
 */
public interface EnterCredentialsFragmentInjector {
    void inject(SmartlockWifiConfigurationEnterCredentialsFragment smartlockWifiConfigurationEnterCredentialsFragment);
}
