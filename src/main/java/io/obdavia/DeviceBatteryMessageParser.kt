/*
 * Parses an MQTT payload as a SmartLockMessage and turns its device_battery part into an
 * MqttBatteryState for the lock id fixed at construction.
 */
package io.obdavia

import io.obdavia.core.communication.connection.channels.mqtt.parser.MqttMessageParser

internal class DeviceBatteryMessageParser(private val nukiId: Int) : MqttMessageParser() {

    override suspend fun parse(message: ByteArray) = runCatching {
        val smartLockMessage = SmartLockMessage.parseFrom(message)
        // A message without device_battery makes require throw, and runCatching returns that
        // exception as a failed Result.
        require(smartLockMessage.hasDeviceBattery()) { "Message does not contain device_battery" }
        with(smartLockMessage.deviceBattery) {
            MqttBatteryState(
                nukiId,
                batteryPercent,
                batteryCritical,
                batteryCharging,
                false,
                false,
                UpdateTime.from(lastUpdated)
            )
        }
    }
}
