/*
 * Logs errors from retrieving the latest keyturner firmware.
 */
package io.obdavia

import org.slf4j.LoggerFactory

/**
 * File-private logger named after this object rather than SmartLockApiImpl.
 */
private val logger = LoggerFactory.getLogger(LatestFirmwareErrorLogger::class.java)

private object LatestFirmwareErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        logger.error("received error while retrieving latest keyturner firmware", e)
    }
}
