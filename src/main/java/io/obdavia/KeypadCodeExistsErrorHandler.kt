/*
 * Logs any failure to check whether a keypad code exists at error level on the shared
 * SmartLockApiImpl logger, with the throwable attached.
 */
package io.obdavia

internal object KeypadCodeExistsErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while checking if keypad code exists", error)
    }
}
