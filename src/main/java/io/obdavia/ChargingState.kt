package io.obdavia

import androidx.annotation.StringRes

/**
 * What the device sheet's charging label says: nothing while the battery is not charging (or not
 * known), else the charging text.
 */
enum class ChargingState(@StringRes val text: Int?) {
    NONE(null),
    CHARGING(R.string.battery_charging);

    companion object {
        @JvmStatic
        fun of(batteryLevel: BatteryLevel?): ChargingState =
            if (batteryLevel != null && batteryLevel.isCharging && !batteryLevel.isLoading) CHARGING else NONE
    }
}
