package io.obdavia;

import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationDoneFragment;

/**
 * Entry point of the component through which HiltSmartlockWifiConfigurationDoneFragment injects its target.
 */
public interface SmartlockWifiConfigurationDoneComponent {
    void onWifiConfigurationDone(SmartlockWifiConfigurationDoneFragment smartlockWifiConfigurationDoneFragment);
}
