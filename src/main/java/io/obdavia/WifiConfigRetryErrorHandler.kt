/*
 * Logs wifi config failures at error level with the same message as WifiConfigErrorHandler, so log
 * lines alone cannot tell the two apart.
 */
package io.obdavia

internal object WifiConfigRetryErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while setting wifi config", error)
    }
}
