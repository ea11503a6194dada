package io.obdavia

/**
 * Only deviceConnected is required; the other parts may be absent (null).
 */
data class MqttDeviceAggregatedData(
    var deviceConnected: DeviceConnected,
    var deviceState: DeviceState?,
    var deviceConfig: DeviceConfig?,
    var batteryInfo: MqttBatteryState?,
    var connectionInfo: ConnectionInfo?
) : MqttMessage.PushMessage()
