/*
 * Logs any failure to change the door sensor logging state at error level on the shared
 * SmartLockApiImpl logger, with the throwable attached.
 */
package io.obdavia

internal object DoorSensorLoggingErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while trying to change door sensor logging state", error)
    }
}
