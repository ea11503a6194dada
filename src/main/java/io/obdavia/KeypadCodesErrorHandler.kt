/*
 * Logs any failure to request keypad codes at error level on the shared SmartLockApiImpl logger,
 * with the throwable attached.
 */
package io.obdavia

internal object KeypadCodesErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while requesting keypad codes", error)
    }
}
