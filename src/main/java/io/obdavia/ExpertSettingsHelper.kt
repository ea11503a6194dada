/*
 * Checks whether an authorization's expert settings differ from the expected defaults. Both
 * properties rebuild an Authorization2 view on every read. For a LockAuthorization, the expected
 * pending state and device-found value depend on the open mode and on isValidPin. Other
 * authorizations compare against fixed values.
 */
package io.obdavia

import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.Authorization2.LockAuthorization.OpenMode
import io.obdavia.autounlock.smart_action_center.data_classes.ExpertSettingsSelectionType

class ExpertSettingsHelper(private val auth: Authorization) {
    private val authType: Int = auth.getAuthorizationType()
    /**
     * This is read once at construction, while the getters below read auth.isValidPin again each
     * time.
     */
    private val supportsRto: Boolean = auth.isValidPin
    val needsSettingsUpdate: Boolean
        get() {
            return when (val type = Authorization2.create(auth)) {
                is LockAuthorization -> {
                    // Expected pending state and admin value for the lock's open mode
                    val (expectedPendingState, expectedAdmin) = when (type.openMode) {
                        // OPEN_ONLY expects pending state 0 and device-found action -1, whatever
                        // the pin.
                        OpenMode.OPEN_ONLY -> 0 to -1
                        OpenMode.OPEN_AND_RTO -> if (auth.isValidPin) {
                            -1 to 0
                        } else {
                            // OPEN_AND_RTO without a valid pin expects 0 and 4; with a valid pin
                            // it expects -1 and 0.
                            0 to 4
                        }
                        else -> if (auth.isValidPin) {
                            -1 to 0
                        } else {
                            0 to 0
                        }
                    }
                    // Any single mismatch reports that an update is needed: a nonzero last state
                    // or not-found action, a geofence radius other than 100, an accuracy other
                    // than 20, or a tampered flag.
                    auth.getPendingState() != expectedPendingState ||
                        auth.getLastState() != 0 ||
                        auth.getDeviceFoundAction() != expectedAdmin ||
                        auth.getDeviceNotFoundAction() != 0 ||
                        auth.getGeofenceRadius() != 100 ||
                        auth.getGeofenceAccuracy() != 20 ||
                        auth.isTampered()
                }
                else -> auth.getPendingState() != 0 ||
                    auth.getDeviceFoundAction() != -1 ||
                    auth.getLastState() != 0 ||
                    auth.getDeviceNotFoundAction() != 0 ||
                    auth.getGeofenceRadius() != 100 ||
                    auth.getGeofenceAccuracy() != 20 ||
                    auth.isTampered()
            }
        }
    val hasPendingChanges: Boolean
        get() {
            val storedLockAuth = Authorization2.create(auth)
            // This uses the same expected-pair table as needsSettingsUpdate, but a value only
            // counts as pending when it also differs from the legacy form of its default action.
            // For non-lock authorizations, changes count only when accelerationC() holds.
            return when (storedLockAuth) {
                is LockAuthorization -> {
                    // Expected pending state and admin value for the lock's open mode
                    val (expectedPendingState, expectedAdmin) = when (storedLockAuth.openMode) {
                        OpenMode.OPEN_ONLY -> 0 to -1
                        OpenMode.OPEN_AND_RTO -> if (auth.isValidPin) {
                            -1 to 0
                        } else {
                            0 to 4
                        }
                        else -> if (auth.isValidPin) {
                            -1 to 0
                        } else {
                            0 to 0
                        }
                    }
                    // Because && binds tighter than ||, this reads as (accelerationC and both
                    // pending checks) or (both device-found checks), so the device-found part
                    // doesn't depend on accelerationC.
                    auth.accelerationC() &&
                        (auth.getPendingState() != expectedPendingState) &&
                        (
                            auth.getPendingState() !=
                                EnterGeofenceAction
                                    .getDefaultAction(auth).getLegacy(auth)
                            ) ||
                        auth.getDeviceFoundAction() !=
                        expectedAdmin &&
                            auth.getDeviceFoundAction() !=
                            DeviceFoundAction.getDefaultAction(auth)
                                .getLegacy(auth)
                }
                else -> auth.accelerationC() &&
                    (
                        auth.getPendingState() != 0 ||
                            !ActionType.matchesDefault(auth.getDeviceFoundAction(), ExpertSettingsSelectionType.DEVICE_FOUND, auth)
                        )
            }
        }
}
