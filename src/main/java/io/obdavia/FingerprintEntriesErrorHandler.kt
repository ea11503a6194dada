/*
 * Logs any failure to request fingerprint entries at error level on the shared SmartLockApiImpl
 * logger, with the throwable attached.
 */
package io.obdavia

internal object FingerprintEntriesErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while requesting fingerprint entries", error)
    }
}
