package io.obdavia

/** The counters of one Bluetooth stack: connections tried and failed, commands sent and failed. */
data class BluetoothStatistics(
    val connectionAttempts: Int = 0,
    val connectionFailures: Int = 0,
    val commandsSent: Int = 0,
    val commandFailures: Int = 0,
)
