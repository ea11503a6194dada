package io.obdavia

import com.google.gson.annotations.SerializedName as JsonField
import java.util.Date

data class OpenerStatus(
    @JsonField("nuki_state") val nukiState: Int,
    @JsonField("lock_state") val lockState: Int,
    @JsonField("trigger") val trigger: Int,
    @JsonField("current_time") val currentTime: Date,
    @JsonField("timezone_offset") val timezoneOffset: Int,
    @JsonField("critical_battery_state") val criticalBatteryState: Int,
    @JsonField("config_update_count") val configUpdateCount: Int,
    @JsonField("ring_to_open_timer") val ringToOpenTimer: Int,
    @JsonField("last_lock_action") val lastLockAction: Int,
    @JsonField("last_lock_action_trigger") val lastLockActionTrigger: Int,
    @JsonField("last_lock_action_completion_status") val lastLockActionCompletionStatus: Int,
    @JsonField("last_ring_action") val lastRingAction: Date?,
    @JsonField("accessory_battery_state") val accessoryBatteryState: Int,
) : DeviceStatus2()
