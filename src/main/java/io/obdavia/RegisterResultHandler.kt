/*
 * Reacts only to RegisterKeyturnerResult and ignores every other result. It looks up the matching
 * authorization, maps the response code to a registration state, resets geofence settings for lock
 * authorizations, and then saves the authorization with updateAuthorization. If no authorization
 * matches, it logs an error and saves nothing.
 */
package io.obdavia

import io.obdavia.core.communication.result.RegisterKeyturnerResult
import io.obdavia.core.communication.result.Result
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class RegisterResultHandler(actions: EntryStore) : BaseWriter(actions), ResultHandler {
    private val logger: Logger = TaggedLogger.getLogger(RegisterResultHandler::class.java, "ui")

    override fun handleResult(result: Result) {
        if (result is RegisterKeyturnerResult) {
            val auth: Authorization? = findAuthorization(result)
            if (auth != null) {
                logger.debug(
                    "got RegisterKeyturnerResult, updating state of nuki " + result.getNukiId() + ", response code = " + result.responseCode
                )
                val responseCode: Int = result.responseCode
                // Code 0 sets REGISTERED, 3 sets NEEDS_REGISTRATION and 4 sets
                // PENDING_REGISTRATION. Any other code leaves the connection state unchanged, but
                // the authorization is still saved.
                if (responseCode != 0) {
                    if (responseCode != 3) {
                        if (responseCode == 4) {
                            auth.updateConnectionState(ConnectionState.WebSocketPreference(RegistrationState.PENDING_REGISTRATION))
                        }
                    } else {
                        auth.updateConnectionState(ConnectionState.WebSocketPreference(RegistrationState.NEEDS_REGISTRATION))
                    }
                } else {
                    auth.updateConnectionState(ConnectionState.WebSocketPreference(RegistrationState.REGISTERED))
                }
                // This runs on every register result whose authorization maps to
                // LockAuthorization, whatever the response code.
                if (Authorization2.create(auth) is Authorization2.LockAuthorization) {
                    logger.debug("Opener Online Event received - resetting AU expert settings")
                    auth.applyDefaultGeofenceSettings(false)
                }
                updateAuthorization(auth)
                return
            }
            logger.error("auth was null, could not update online status!")
        }
    }
}
