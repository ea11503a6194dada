package io.obdavia

/**
 * Operation data for reading a smart lock's MQTT config for migration: the security PIN the
 * request is sent with, formatted for the device type.
 */
class MqttConfigMigrationData(transactionId: Int) : SecureCommand(transactionId) {
    var securityPin: Int = 0
}
