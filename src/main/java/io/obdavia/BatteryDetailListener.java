/*
 * Single-method callback interface that hands implementers a BatteryDetailActivity instance.
 */
package io.obdavia;

import io.obdavia.battery_detail.BatteryDetailActivity;

public interface BatteryDetailListener {
    void onBatteryDetailOpened(BatteryDetailActivity batteryDetailActivity);
}
