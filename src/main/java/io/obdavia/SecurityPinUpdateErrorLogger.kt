/*
 * Logs keyturner security pin update errors through the shared SmartLockApiImpl logger.
 */
package io.obdavia

private object SecurityPinUpdateErrorLogger : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        SmartLockApiImpl.LOGGER.error("received error while updating keyturner security pin", e)
    }
}
