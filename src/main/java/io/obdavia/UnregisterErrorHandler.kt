/*
 * Logs any failure to unregister a smart lock at error level on the shared SmartLockApiImpl
 * logger, with the throwable attached.
 */
package io.obdavia

internal object UnregisterErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while unregistering smart lock", error)
    }
}
