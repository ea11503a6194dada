/*
 * Logs errors from deleting all keypad codes.
 */
package io.obdavia

import org.slf4j.LoggerFactory

/**
 * The logger is file-private, so same-named loggers in other files of the package do not clash
 * with it.
 */
private val logger = LoggerFactory.getLogger(KeypadCodesDeleteErrorLogger::class.java)

private object KeypadCodesDeleteErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        logger.error("received error while deleting all keypad codes", e)
    }
}
