package io.obdavia

/**
 * Operation data for reading a smart lock's Wi-Fi config for migration: the lock's firmware
 * version, sent with the challenge and formatted for the device type.
 */
class WifiMigrationOperationData(transactionId: Int) : SecureCommand(transactionId) {
    var firmwareVersion: Int = 0
}
