package io.obdavia

/**
 * Logs keyturner firmware transfer errors, with the throwable attached.
 */
internal object FirmwareTransferErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        SmartLockApiImpl.logger.error("received error while transferring keyturner firmware", error)
    }
}
