/*
 * Logs errors from updating a time control entry.
 */
package io.obdavia

import org.slf4j.LoggerFactory

/**
 * File-private logger named after this object.
 */
private val logger = LoggerFactory.getLogger(TimeControlUpdateErrorLogger::class.java)

private object TimeControlUpdateErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        logger.error("received error while updating time control entry", e)
    }
}
