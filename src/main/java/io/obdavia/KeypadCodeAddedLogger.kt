/*
 * Logs at info level that a keypad code was added, including its id. The message is built only
 * when info logging is enabled.
 */
package io.obdavia

internal object KeypadCodeAddedLogger : (KeypadCode) -> Unit {

    override fun invoke(code: KeypadCode) {
        logAdded(code)
    }

    private fun logAdded(code: KeypadCode) {
        if (SmartLockApiImpl.LOGGER.isInfoEnabled) {
            SmartLockApiImpl.LOGGER.info("successfully added new smartlock keypad code, code id = ${code.id}")
        }
    }
}
