/*
 * Builds the action choices for entering a geofence under an authorization. The companion lists
 * the available action types, stamps each with a default derived from the authorization, and maps
 * every action type to its label string resource.
 */
package io.obdavia

import android.content.Context
import androidx.annotation.StringRes
import io.obdavia.autounlock.smart_action_center.data_classes.ExpertSettingsSelectionType

class EnterGeofenceAction(
    auth: Authorization,
    context: Context,
) : AuthAction(auth, ExpertSettingsSelectionType.ENTER_GEOFENCE, context) {

    companion object {

        fun getActionsForAuth(auth: Authorization): ArrayList<ActionType> {

            val actionTypes = ActionType.actionsFor(auth)
            for (actionType in actionTypes) {
                // The default is recomputed on each pass but depends only on auth, so all entries
                // get the same value.
                actionType.setDefaultAction(getDefaultAction(auth))
            }
            return actionTypes
        }

        fun getDefaultAction(auth: Authorization): ActionType {
            // Only a lock authorization can give a non-NONE default. RTO_ONLY and OPEN_AND_RTO
            // give OPENER_ACTIVATE_RING_TO_OPEN when the PIN is valid. OPEN_ONLY and every other
            // authorization give NONE.
            return when (val authorization = Authorization2.create(auth)) {
                is Authorization2.LockAuthorization -> {
                    when (authorization.openMode) {
                        Authorization2.LockAuthorization.OpenMode.OPEN_ONLY -> ActionType.NONE
                        Authorization2.LockAuthorization.OpenMode.RTO_ONLY -> if (auth.isValidPin) ActionType.OPENER_ACTIVATE_RING_TO_OPEN else
                            ActionType.NONE
                        Authorization2.LockAuthorization.OpenMode.OPEN_AND_RTO -> if (auth.isValidPin) ActionType.OPENER_ACTIVATE_RING_TO_OPEN else
                            ActionType.NONE
                    }
                }
                else -> ActionType.NONE
            }
        }

        @StringRes
        fun getLabelResource(actionType: ActionType): Int {
            // Exhaustive over ActionType, so a new constant needs a label branch here.
            return when (actionType) {
                ActionType.LOCK -> ResourceIds9.actionLock
                ActionType.UNLOCK -> ResourceIds9.actionUnlock
                ActionType.UNLATCH_OPEN_DOOR -> ResourceIds9.actionUnlatchOpenDoor
                ActionType.OPENER_OPEN -> ResourceIds9.actionOpenerOpen
                ActionType.OPENER_ACTIVATE_RING_TO_OPEN -> ResourceIds9.actionOpenerActivateRingToOpen
                ActionType.NONE -> ResourceIds9.actionNone
            }
        }
    }
}
