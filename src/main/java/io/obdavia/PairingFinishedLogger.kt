/*
 * Logs at info level that smart lock pairing finished. The authorization argument is received but
 * not included in the message.
 */
package io.obdavia

internal object PairingFinishedLogger : (Authorization) -> Unit {

    override fun invoke(authorization: Authorization) {
        logFinished(authorization)
    }

    private fun logFinished(authorization: Authorization) {
        if (SmartLockApiImpl.LOGGER.isInfoEnabled) {
            SmartLockApiImpl.LOGGER.info("smart lock pairing finished")
        }
    }
}
