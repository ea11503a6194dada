package io.obdavia

import android.content.Context
import androidx.annotation.StringRes
import io.obdavia.autounlock.smart_action_center.data_classes.ExpertSettingsSelectionType

/**
 * What auto unlock does when it finds the device, enters the geofence or misses the device. An
 * authorization stores the chosen action as its legacy value (-1: the device's default); smart
 * locks use 1 to 3, openers 4 and 5, and 0 is "do nothing". Each list of choices marks which of its
 * actions is the default for that event.
 */
enum class ActionType(private val legacy: Int, @StringRes private val labelRes: Int) {
    UNLOCK(1, R.string.ble_operation_action_unlock),
    LOCK(2, R.string.ble_operation_action_lock),
    UNLATCH_OPEN_DOOR(3, R.string.ble_operation_action_unlatch_open_door),
    OPENER_OPEN(4, R.string.ble_operation_action_open),
    OPENER_ACTIVATE_RING_TO_OPEN(5, R.string.ble_operation_action_ring_to_open),
    NONE(0, R.string.ble_operation_action_do_nothing);

    /** The default action of the list this action was offered in. */
    @set:JvmName("updateDefaultAction")
    var defaultAction: ActionType? = null

    fun setDefaultAction(action: ActionType) {
        defaultAction = action
    }

    /** The value an authorization stores for this action. */
    @Suppress("UNUSED_PARAMETER")
    fun getLegacy(auth: Authorization): Int = legacy

    fun getLocalised(context: Context): String = context.getString(labelRes)

    companion object {

        /** The actions an authorization's device can run: an opener's or a smart lock's. */
        @JvmStatic
        fun actionsFor(auth: Authorization): ArrayList<ActionType> =
            if (Authorization2.create(auth) is Authorization2.LockAuthorization) {
                arrayListOf(OPENER_OPEN, OPENER_ACTIVATE_RING_TO_OPEN, NONE)
            } else {
                arrayListOf(UNLOCK, LOCK, UNLATCH_OPEN_DOOR, NONE)
            }

        /** The action stored under the given legacy value, or null for the default (-1) or an unknown value. */
        @JvmStatic
        fun fromLegacy(value: Int): ActionType? = entries.firstOrNull { it.legacy == value }

        /** The default action of an auto unlock event for the authorization. */
        @JvmStatic
        fun defaultFor(type: ExpertSettingsSelectionType, auth: Authorization): ActionType =
            when (type) {
                ExpertSettingsSelectionType.DEVICE_FOUND -> DeviceFoundAction.getDefaultAction(auth)
                ExpertSettingsSelectionType.ENTER_GEOFENCE -> EnterGeofenceAction.getDefaultAction(auth)
                ExpertSettingsSelectionType.LEAVE_GEOFENCE -> LeaveGeofenceAction.getDefaultAction(auth)
                ExpertSettingsSelectionType.DEVICE_NOT_FOUND -> ExpertSettingsSelection.getDefaultAction()
                else -> NONE
            }

        /** Whether the stored value means the event's default action (-1 does too). */
        @JvmStatic
        fun matchesDefault(value: Int, type: ExpertSettingsSelectionType, auth: Authorization): Boolean =
            value == -1 || value == defaultFor(type, auth).legacy

        /**
         * Whether the action can be chosen without asking the user first: it is the event's
         * default, which the smart notifications expect.
         */
        @JvmStatic
        fun isSelectable(value: Int, type: ExpertSettingsSelectionType, auth: Authorization): Boolean =
            matchesDefault(value, type, auth)
    }
}
