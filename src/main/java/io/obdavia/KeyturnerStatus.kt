package io.obdavia

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * The status part of a smart lock's data report, as its state read gives it. State codes stay raw
 * values; flags are stored as 0/1.
 */
data class KeyturnerStatus(
    @field:SerializedName("nuki_state") val nukiState: Byte,
    @field:SerializedName("lock_state") val lockState: Int,
    @field:SerializedName("trigger") val trigger: Byte,
    @field:SerializedName("current_time") val currentTime: Date,
    @field:SerializedName("critical_battery_state") val criticalBatteryState: Int,
    @field:SerializedName("config_update_count") val configUpdateCount: Byte,
    @field:SerializedName("lock_n_go_timer") val lockNGoTimer: Byte,
    @field:SerializedName("last_lock_action") val lastLockAction: Byte,
    @field:SerializedName("last_lock_action_trigger") val lastLockActionTrigger: Byte,
    @field:SerializedName("last_lock_action_completion_status") val lastLockActionCompletionStatus: Byte,
    @field:SerializedName("door_sensor_state") val doorSensorState: Byte,
    @field:SerializedName("nightmode_active") val nightmodeActive: Int,
    @field:SerializedName("accessory_battery_state") val accessoryBatteryState: Byte,
    @field:SerializedName("remote_access_status") val remoteAccessStatus: Byte,
    @field:SerializedName("ble_connection_strength") val bleConnectionStrength: Byte,
    @field:SerializedName("wifi_connection_strength") val wifiConnectionStrength: Byte,
    @field:SerializedName("wifi_connection_status") val wifiConnectionStatus: Byte,
    @field:SerializedName("mqtt_connection_status") val mqttConnectionStatus: Byte,
    @field:SerializedName("thread_connection_status") val threadConnectionStatus: Byte,
) : DeviceStatus2()
