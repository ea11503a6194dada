package io.obdavia

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * The configuration part of a smart lock's data report: general, advanced and door sensor
 * configuration and the device status always; Wi-Fi, MQTT and keypad configuration only when the
 * device gave them (null otherwise).
 */
data class SmartLockConfiguration(
    @field:JsonKey("general") val general: BasicConfiguration,
    @field:JsonKey("advanced") val advanced: SmartLockAdvancedConfiguration,
    @field:JsonKey("wifi") val wifi: WifiConfig?,
    @field:JsonKey("mqtt") val mqtt: MqttConfiguration?,
    @field:JsonKey("security_keypad") val securityKeypad: KeypadConfig?,
    @field:JsonKey("door_sensor") val doorSensor: DoorSensorConfig,
    @field:JsonKey("device_status") val deviceStatus: DeviceStatus,
) : DeviceConfiguration()
