package io.obdavia

import android.content.Context
import androidx.annotation.StringRes
import io.obdavia.autounlock.smart_action_center.data_classes.ExpertSettingsSelectionType

/** What auto unlock does when the user leaves the geofence of an authorization's device. */
class LeaveGeofenceAction(
    auth: Authorization,
    context: Context,
) : AuthAction(auth, ExpertSettingsSelectionType.LEAVE_GEOFENCE, context) {

    companion object {

        /** The actions the device can run on leaving, each marked with the leaving default. */
        fun getActionsForAuth(auth: Authorization): ArrayList<ActionType> {
            val actionTypes = ActionType.actionsFor(auth)
            for (actionType in actionTypes) {
                actionType.setDefaultAction(getDefaultAction(auth))
            }
            return actionTypes
        }

        /** Leaving the geofence does nothing unless the user chooses an action. */
        @Suppress("UNUSED_PARAMETER")
        fun getDefaultAction(auth: Authorization): ActionType = ActionType.NONE

        /** The label of an action, as the other auto unlock events show it. */
        @StringRes
        fun getLabelResource(actionType: ActionType): Int = EnterGeofenceAction.getLabelResource(actionType)
    }
}
