/*
 * Logs at info level that the multipurpose transfer status was read. It has no level guard, and
 * the status itself is not logged.
 */
package io.obdavia

internal object TransferStatusLogger : (MultiPurposeTransferStatus) -> Unit {

    override fun invoke(status: MultiPurposeTransferStatus) {
        logSuccess(status)
    }

    private fun logSuccess(status: MultiPurposeTransferStatus) {
        SmartLockApiImpl.LOGGER.info("successfully read multipurpose transfer status")
    }
}
