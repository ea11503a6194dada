/*
 * Single-method callback receiving a SmartlockWifiMatterInfoFragment instance.
 */
package io.obdavia;

import io.obdavia.smartlock.wifi.ui.fragment.SmartlockWifiMatterInfoFragment;

public interface MatterInfoListener {
    void onMatterInfoShown(SmartlockWifiMatterInfoFragment fragment);
}
