package io.obdavia

import android.content.Context
import io.obdavia.autounlock.smart_action_center.data_classes.ExpertSettingsSelectionType

/**
 * Represents an action for handling the event when a device is found.
 *
 * @param auth The authorization associated with this action.
 * @param context The application context.
 */
class DeviceFoundAction(auth: Authorization, context: Context) : AuthAction(auth, ExpertSettingsSelectionType.DEVICE_FOUND, context) {

   companion object {
      /**
       * Creates a list of ActionType objects for the given authorization.
       *
       * @param auth The authorization to create actions for.
       * @return The list of ActionType objects created.
       */
      fun getActionsForAuth(auth: Authorization): ArrayList<ActionType> {
         val list = ActionType.actionsFor(auth)
         // Every action in the list gets the same default, recomputed for each element from the
         // same auth.
         list.forEach { it.setDefaultAction(getDefaultAction(auth)) }
         return list
      }

      /**
       * Determines the default action type for the given authorization.
       *
       * @param auth The authorization to determine the default action type for.
       * @return The default action type.
       */
      fun getDefaultAction(auth: Authorization): ActionType {
         return when (val auth1 = Authorization2.factory.create(auth)) {
            is Authorization2.LockAuthorization -> when (auth1.openMode) {
               Authorization2.LockAuthorization.OpenMode.OPEN_ONLY -> ActionType.OPENER_OPEN
               // With ring-to-open as the only mode, finding the device does nothing.
               Authorization2.LockAuthorization.OpenMode.RTO_ONLY -> ActionType.NONE
               // When both modes are possible and ring-to-open is on, nothing happens; otherwise
               // the opener opens.
               Authorization2.LockAuthorization.OpenMode.OPEN_AND_RTO -> if (auth1.rtoEnabled) ActionType.NONE else ActionType.OPENER_OPEN
            }
            is Authorization2.ConfigurableAuthorization -> ActionType.OPENER_OPEN
            is Authorization2.TimedAuthorization -> if (auth1.isKnob) ActionType.UNLATCH_OPEN_DOOR else ActionType.UNLOCK
            else -> {
               // Any authorization kind not matched above falls back to a plain unlock.
               ActionType.UNLOCK
            }
         }
      }

      /**
       * Returns the label resource ID for the given action type.
       *
       * @param actionType The action type to get the label resource ID for.
       * @return The label resource ID.
       */
      fun getLabelResource(actionType: ActionType): Int {
         // No else branch: a new ActionType constant stops this from compiling until it gets a
         // label here.
         return when (actionType) {
            ActionType.UNLOCK -> R.string.ble_operation_action_unlock
            ActionType.LOCK -> R.string.ble_operation_action_lock
            ActionType.UNLATCH_OPEN_DOOR -> R.string.ble_operation_action_unlatch_open_door
            ActionType.OPENER_OPEN -> R.string.ble_operation_action_open
            ActionType.NONE -> R.string.ble_operation_action_do_nothing
            ActionType.OPENER_ACTIVATE_RING_TO_OPEN -> R.string.ble_operation_action_ring_to_open
         }
      }
   }
}
