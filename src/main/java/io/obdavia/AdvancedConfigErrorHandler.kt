/*
 * Logs any failure to retrieve the keyturner advanced config at error level on the shared
 * SmartLockApiImpl logger, with the throwable attached.
 */
package io.obdavia

internal object AdvancedConfigErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while retrieving keyturner advanced config", error)
    }
}
