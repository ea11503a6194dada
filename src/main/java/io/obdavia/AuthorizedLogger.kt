/*
 * Logs a successful authorization at info level, naming the entry given at construction and giving
 * the auth id from the created result.
 */
package io.obdavia

import io.obdavia.core.communication.result.DeviceAuthEntry

internal class AuthorizedLogger(private val entry: DeviceAuthEntry) : (AuthCreatedResult) -> Unit {

    override fun invoke(authCreated: AuthCreatedResult) {
        logAuthorized(authCreated)
    }

    private fun logAuthorized(authCreated: AuthCreatedResult) {
        // The guard skips building the interpolated message, and the authId() call, when info
        // logging is off.
        if (SmartLockApiImpl.LOGGER.isInfoEnabled) {
            SmartLockApiImpl.LOGGER.info("successfully authorized new auth, name = '${entry.name}', auth id = ${authCreated.authId()}")
        }
    }
}
