/*
 * Logs any failure to add a fingerprint to a keypad code at error level on the shared
 * SmartLockApiImpl logger, with the throwable attached.
 */
package io.obdavia

internal object KeypadFingerprintErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while trying to add fingerprint to keypad code", error)
    }
}
