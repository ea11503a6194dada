package io.obdavia

import java.util.Date
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The status part of a smart lock's data report, as its state read gives it. State codes stay raw
 * values; flags are stored as 0/1.
 */
data class KeyturnerStatus(
    @field:JsonKey("nuki_state") val nukiState: Byte,
    @field:JsonKey("lock_state") val lockState: Int,
    @field:JsonKey("trigger") val trigger: Byte,
    @field:JsonKey("current_time") val currentTime: Date,
    @field:JsonKey("critical_battery_state") val criticalBatteryState: Int,
    @field:JsonKey("config_update_count") val configUpdateCount: Byte,
    @field:JsonKey("lock_n_go_timer") val lockNGoTimer: Byte,
    @field:JsonKey("last_lock_action") val lastLockAction: Byte,
    @field:JsonKey("last_lock_action_trigger") val lastLockActionTrigger: Byte,
    @field:JsonKey("last_lock_action_completion_status") val lastLockActionCompletionStatus: Byte,
    @field:JsonKey("door_sensor_state") val doorSensorState: Byte,
    @field:JsonKey("nightmode_active") val nightmodeActive: Int,
    @field:JsonKey("accessory_battery_state") val accessoryBatteryState: Byte,
    @field:JsonKey("remote_access_status") val remoteAccessStatus: Byte,
    @field:JsonKey("ble_connection_strength") val bleConnectionStrength: Byte,
    @field:JsonKey("wifi_connection_strength") val wifiConnectionStrength: Byte,
    @field:JsonKey("wifi_connection_status") val wifiConnectionStatus: Byte,
    @field:JsonKey("mqtt_connection_status") val mqttConnectionStatus: Byte,
    @field:JsonKey("thread_connection_status") val threadConnectionStatus: Byte,
) : DeviceStatus2()
