package io.obdavia

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The settings part of a door's configuration in its data report (durations, button actions,
 * night mode, motor and the enabled features). Flags are stored as 0/1.
 */
data class DoorSettings(
    @field:JsonKey("unlatch_duration") val unlatchDuration: Int,
    @field:JsonKey("lock_n_go_timeout") val lockNGoTimeout: Int,
    @field:JsonKey("single_button_press_action") val singleButtonPressAction: Int,
    @field:JsonKey("double_button_press_action") val doubleButtonPressAction: Int,
    @field:JsonKey("battery_type") val batteryType: Int,
    @field:JsonKey("auto_lock_timeout") val autoLockTimeout: Int,
    @field:JsonKey("closing_delay") val closingDelay: Int,
    @field:JsonKey("detached_cylinder") val detachedCylinder: Int,
    @field:JsonKey("nightmode_start_time") val nightmodeStartTime: Int,
    @field:JsonKey("nightmode_end_time") val nightmodeEndTime: Int,
    @field:JsonKey("nightmode_enabled") val nightmodeEnabled: Int,
    @field:JsonKey("nightmode_auto_lock_enabled") val nightmodeAutoLockEnabled: Int,
    @field:JsonKey("motor_speed") val motorSpeed: Int,
    @field:JsonKey("buzzer_volume") val buzzerVolume: Int,
    @field:JsonKey("auto_lock_enabled") val autoLockEnabled: Int,
    @field:JsonKey("immediate_auto_lock_enabled") val immediateAutoLockEnabled: Int,
    @field:JsonKey("auto_update_enabled") val autoUpdateEnabled: Int,
    @field:JsonKey("auto_unlock_disabled") val autoUnlockDisabled: Int,
    @field:JsonKey("door_sensor_enabled") val doorSensorEnabled: Int,
    @field:JsonKey("keypad_enabled") val keypadEnabled: Int,
    @field:JsonKey("fingerprint_enabled") val fingerprintEnabled: Int,
)
