package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * The settings part of a door's configuration in its data report (durations, button actions,
 * night mode, motor and the enabled features). Flags are stored as 0/1.
 */
data class DoorSettings(
    @field:SerializedName("unlatch_duration") val unlatchDuration: Int,
    @field:SerializedName("lock_n_go_timeout") val lockNGoTimeout: Int,
    @field:SerializedName("single_button_press_action") val singleButtonPressAction: Int,
    @field:SerializedName("double_button_press_action") val doubleButtonPressAction: Int,
    @field:SerializedName("battery_type") val batteryType: Int,
    @field:SerializedName("auto_lock_timeout") val autoLockTimeout: Int,
    @field:SerializedName("closing_delay") val closingDelay: Int,
    @field:SerializedName("detached_cylinder") val detachedCylinder: Int,
    @field:SerializedName("nightmode_start_time") val nightmodeStartTime: Int,
    @field:SerializedName("nightmode_end_time") val nightmodeEndTime: Int,
    @field:SerializedName("nightmode_enabled") val nightmodeEnabled: Int,
    @field:SerializedName("nightmode_auto_lock_enabled") val nightmodeAutoLockEnabled: Int,
    @field:SerializedName("motor_speed") val motorSpeed: Int,
    @field:SerializedName("buzzer_volume") val buzzerVolume: Int,
    @field:SerializedName("auto_lock_enabled") val autoLockEnabled: Int,
    @field:SerializedName("immediate_auto_lock_enabled") val immediateAutoLockEnabled: Int,
    @field:SerializedName("auto_update_enabled") val autoUpdateEnabled: Int,
    @field:SerializedName("auto_unlock_disabled") val autoUnlockDisabled: Int,
    @field:SerializedName("door_sensor_enabled") val doorSensorEnabled: Int,
    @field:SerializedName("keypad_enabled") val keypadEnabled: Int,
    @field:SerializedName("fingerprint_enabled") val fingerprintEnabled: Int,
)
