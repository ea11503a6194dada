/*
 * Logs at info level that a keypad code check returned an id for an existing code. The result is
 * passed in but is neither read nor logged.
 */
package io.obdavia

import io.obdavia.core.communication.operation.keyturner.keypad_codes.SmartLockCheckKeypadCodeResult

internal object KeypadCodeCheckLogger : (SmartLockCheckKeypadCodeResult) -> Unit {

    override fun invoke(result: SmartLockCheckKeypadCodeResult) {
        logFound(result)
    }

    private fun logFound(result: SmartLockCheckKeypadCodeResult) {
        if (SmartLockApiImpl.LOGGER.isInfoEnabled) {
            SmartLockApiImpl.LOGGER.info("received id for existing keypad code")
        }
    }
}
