/*
 * Logs any failure to read the full keyturner config at error level on the shared SmartLockApiImpl
 * logger, with the throwable attached.
 */
package io.obdavia

internal object FullConfigErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error reading full config of keyturner", error)
    }
}
