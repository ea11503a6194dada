/*
 * Logs errors from reading keyturner state by remote only through the shared logger.
 */
package io.obdavia

private object RemoteKeyturnerStateErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while retrieving keyturner state via remote only", e)
    }
}
