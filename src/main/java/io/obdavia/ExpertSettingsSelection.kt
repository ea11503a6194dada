/*
 * An auth action created with the DEVICE_NOT_FOUND selection type, whose companion builds the
 * action list for an authorization and maps each action type to a label resource; every action in
 * that list gets NONE as its default.
 */
package io.obdavia

import android.content.Context
import io.obdavia.autounlock.smart_action_center.data_classes.ExpertSettingsSelectionType

class ExpertSettingsSelection(auth: Authorization, context: Context) : AuthAction(auth, ExpertSettingsSelectionType.DEVICE_NOT_FOUND, context) {
    companion object {
        fun createActions(auth: Authorization): ArrayList<ActionType> {
            val actions = ActionType.actionsFor(auth)
            // The default is set in place on each entry, and the same list from actionsFor is
            // returned.
            for (action in actions) {
                action.defaultAction = getDefaultAction()
            }
            return actions
        }

        fun getDefaultAction(): ActionType {
            return ActionType.NONE
        }

        fun getActionLabelRes(actionType: ActionType): Int {
            // The when has no else branch, so adding an ActionType value breaks compilation here
            // until that value gets a label.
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
