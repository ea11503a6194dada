package io.obdavia

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Records how Bluetooth connections to a device go (started, how many attempts and how long they
 * took, or that they failed for good) in the app's BLE log, where connection problems are looked
 * into.
 */
class UuidRequest {

    private val logger: Logger = TaggedLogger.getLogger(UuidRequest::class.java, "ble")

    fun trackConnectionStarted() {
        logger.info("connection started")
    }

    fun trackConnectionAttempts(attempts: Int, success: Boolean) {
        logger.info("connection ${if (success) "established" else "not established"} after $attempts attempt(s)")
    }

    fun trackConnectionDuration(durationMillis: Long, success: Boolean) {
        logger.info("connection ${if (success) "established" else "attempt ended"} after $durationMillis ms")
    }

    fun trackConnectionFailed() {
        logger.warn("connection failed after all attempts")
    }
}
