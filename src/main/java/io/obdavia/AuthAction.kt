package io.obdavia

import android.content.Context
import io.obdavia.autounlock.smart_action_center.data_classes.ExpertSettingsSelectionType

/**
 * One auto unlock event setting of an authorization (what happens when its device is found, when
 * the geofence is entered, when the device is not found), summarised by the action it is set to.
 */
abstract class AuthAction(
    val auth: Authorization,
    val type: ExpertSettingsSelectionType,
    val context: Context,
) {

    /** The stored legacy value of the event's action; -1 means the default. */
    fun getStoredValue(): Int = when (type) {
        ExpertSettingsSelectionType.DEVICE_FOUND -> auth.getDeviceFoundAction()
        ExpertSettingsSelectionType.ENTER_GEOFENCE -> auth.getPendingState()
        ExpertSettingsSelectionType.LEAVE_GEOFENCE -> auth.getLastState()
        ExpertSettingsSelectionType.DEVICE_NOT_FOUND -> auth.getDeviceNotFoundAction()
        else -> -1
    }

    /** The action the event is set to: the stored one, else the event's default. */
    fun getAction(): ActionType =
        ActionType.fromLegacy(getStoredValue()) ?: ActionType.defaultFor(type, auth)

    /** The label of the action the event is set to. */
    fun getSummary(): String = getAction().getLocalised(context)
}
