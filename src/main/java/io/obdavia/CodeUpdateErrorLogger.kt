/*
 * Logs code-entry update errors through the shared SmartLockApiImpl logger.
 */
package io.obdavia

private object CodeUpdateErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while updating code entry", e)
    }
}
