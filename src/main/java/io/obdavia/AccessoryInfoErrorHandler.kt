package io.obdavia

/**
 * Logs accessory info request errors with the throwable attached.
 */
internal object AccessoryInfoErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.logger.error("received error while requesting accessory info", error)
    }
}
