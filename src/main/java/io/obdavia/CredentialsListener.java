/*
 * Callback that receives the smart-lock Wi-Fi credentials fragment once credentials are entered in
 * it.
 */
package io.obdavia;

import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationEnterCredentialsFragment;

public interface CredentialsListener {
    void onCredentialsEntered(SmartlockWifiConfigurationEnterCredentialsFragment smartlockWifiConfigurationEnterCredentialsFragment);
}
