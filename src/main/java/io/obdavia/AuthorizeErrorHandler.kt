/*
 * Logs any failure to authorize a new auth at error level on the shared SmartLockApiImpl logger,
 * with the throwable attached.
 */
package io.obdavia

internal object AuthorizeErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while authorizing new auth", error)
    }
}
