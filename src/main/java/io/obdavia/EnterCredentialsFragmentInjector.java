package io.obdavia;

import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationEnterCredentialsFragment;

/**
 * Entry point of the component through which InjectableFragment2 injects its target.
 */
public interface EnterCredentialsFragmentInjector {
    void inject(SmartlockWifiConfigurationEnterCredentialsFragment smartlockWifiConfigurationEnterCredentialsFragment);
}
