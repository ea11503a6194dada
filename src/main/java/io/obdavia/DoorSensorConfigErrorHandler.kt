/*
 * Logs any failure to set the door sensor config at error level on the shared SmartLockApiImpl
 * logger, with the throwable attached.
 */
package io.obdavia

internal object DoorSensorConfigErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while setting door sensor config", error)
    }
}
