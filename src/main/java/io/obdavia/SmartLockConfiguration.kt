package io.obdavia

import com.google.gson.annotations.SerializedName

/**
 * The configuration part of a smart lock's data report: general, advanced and door sensor
 * configuration and the device status always; Wi-Fi, MQTT and keypad configuration only when the
 * device gave them (null otherwise).
 */
data class SmartLockConfiguration(
    @field:SerializedName("general") val general: BasicConfiguration,
    @field:SerializedName("advanced") val advanced: SmartLockAdvancedConfiguration,
    @field:SerializedName("wifi") val wifi: WifiConfig?,
    @field:SerializedName("mqtt") val mqtt: MqttConfiguration?,
    @field:SerializedName("security_keypad") val securityKeypad: KeypadConfig?,
    @field:SerializedName("door_sensor") val doorSensor: DoorSensorConfig,
    @field:SerializedName("device_status") val deviceStatus: DeviceStatus,
) : DeviceConfiguration()
