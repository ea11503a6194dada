package io.obdavia

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Records exceptions raised in the Bluetooth LE layer in the app's log.
 */
class BluetoothCentralLog private constructor() {
    private val logger: Logger = TaggedLogger.getLogger(BluetoothCentralLog::class.java, "ble")

    fun recordException(e: Throwable) {
        logger.error("BLE exception recorded: ${e.message}", e)
    }

    companion object {
        private val instance = BluetoothCentralLog()

        @JvmStatic
        fun get(): BluetoothCentralLog = instance
    }
}
