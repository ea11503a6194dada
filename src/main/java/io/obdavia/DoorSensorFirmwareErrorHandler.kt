/*
 * Logs any failure of the door sensor firmware check at error level on the shared SmartLockApiImpl
 * logger, with the throwable attached.
 */
package io.obdavia

internal object DoorSensorFirmwareErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while checking door sensor firmware", error)
    }
}
