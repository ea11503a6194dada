/*
 * Receives the fragment shown once the Wi-Fi configuration flow is done.
 */
package io.obdavia;

import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiConfigurationDoneFragment;

public interface WifiConfigurationDoneListener
{
	void onWifiConfigurationDone(SmartlockWifiConfigurationDoneFragment fragment);
}
