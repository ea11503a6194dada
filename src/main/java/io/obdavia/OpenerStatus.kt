/*
 * Holds a device status snapshot read through Gson, which fills each property from the JSON key in
 * its SerializedName annotation. States, triggers and actions arrive as raw integer codes, and
 * both time fields are parsed into Date.
 */
package io.obdavia

import com.google.gson.annotations.SerializedName
import java.util.Date

data class OpenerStatus(
    @SerializedName("nuki_state") val nukiState: Int,
    @SerializedName("lock_state") val lockState: Int,
    @SerializedName("trigger") val trigger: Int,
    @SerializedName("current_time") val currentTime: Date,
    @SerializedName("timezone_offset") val timezoneOffset: Int,
    @SerializedName("critical_battery_state") val criticalBatteryState: Int,
    @SerializedName("config_update_count") val configUpdateCount: Int,
    @SerializedName("ring_to_open_timer") val ringToOpenTimer: Int,
    @SerializedName("last_lock_action") val lastLockAction: Int,
    @SerializedName("last_lock_action_trigger") val lastLockActionTrigger: Int,
    @SerializedName("last_lock_action_completion_status") val lastLockActionCompletionStatus: Int,
    @SerializedName("last_ring_action") val lastRingAction: Date?,
    @SerializedName("accessory_battery_state") val accessoryBatteryState: Int,
) : DeviceStatus2()
