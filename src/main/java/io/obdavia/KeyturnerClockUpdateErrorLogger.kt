/*
 * Logs keyturner clock update errors through the shared SmartLockApiImpl logger.
 */
package io.obdavia

private object KeyturnerClockUpdateErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while updating keyturner time", e)
    }
}
