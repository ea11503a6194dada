/*
 * Logs any failure to set the mqtt config at error level on the shared SmartLockApiImpl logger,
 * with the throwable attached.
 */
package io.obdavia

internal object MqttConfigErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while trying to set mqtt config", error)
    }
}
