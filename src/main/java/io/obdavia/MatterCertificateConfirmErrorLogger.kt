/*
 * Logs errors from confirming a matter certificate installation with the server.
 */
package io.obdavia

private object MatterCertificateConfirmErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while confirming matter certificate installation with server", e)
    }
}
