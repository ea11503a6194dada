/*
 * Logs at info level that a time control entry was added. Unlike the guarded loggers here, it has
 * no isInfoEnabled check, and it never reads the result.
 */
package io.obdavia

import io.obdavia.core.communication.result.keyturner.AddTimeControlEntryResult

internal object TimeControlAddedLogger : (AddTimeControlEntryResult) -> Unit {

    override fun invoke(result: AddTimeControlEntryResult) {
        logAdded(result)
    }

    private fun logAdded(result: AddTimeControlEntryResult) {
        SmartLockApiImpl.LOGGER.info("successfully added time control entry")
    }
}
