/*
 * Logs any failure to update an auth at error level on the shared SmartLockApiImpl logger, with
 * the throwable attached.
 */
package io.obdavia

internal object UpdateAuthErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while updating auth", error)
    }
}
