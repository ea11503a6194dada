/*
 * Logs any keyturner calibration failure at error level on the shared SmartLockApiImpl logger,
 * with the throwable attached.
 */
package io.obdavia

internal object CalibrationErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while calibrating keyturner", error)
    }
}
