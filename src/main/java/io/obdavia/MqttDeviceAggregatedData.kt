/*
 * Combines a device's connection message with its state, config, battery and connection-info
 * messages into one push message.
 */
package io.obdavia

/**
 * Only deviceState is required; each of the other four messages may be null.
 */
data class MqttDeviceAggregatedData(
    var deviceState: DeviceConnectedMessage,
    var stateMessage: DeviceStateMessage?,
    var configMessage: MqttDeviceConfig?,
    var batteryMessage: MqttBatteryState?,
    var connectionInfoMessage: MqttConnectionInfo?
) : MqttMessage.PushMessage()
