package io.obdavia

import androidx.annotation.StringRes
import io.obdavia.autounlock.smart_action_center.data_classes.ExpertSettingsSelectionType

/**
 * Maps the auto unlock actions of one device to the rows of the expert settings choice lists and
 * back. The rows are the device's actions in [ActionType.actionsFor] order; an opener offers only
 * the actions its mode allows (0: open only, 1: open and ring to open, 2: ring to open only). A
 * stored -1 means the event's default and shows on the row of the device's main action.
 */
class ActionOptionMapper(private val auth: Authorization) {

    private fun choices(openerMode: Int): List<ActionType> =
        ActionType.actionsFor(auth).filter { action ->
            when (openerMode) {
                0 -> action != ActionType.OPENER_ACTIVATE_RING_TO_OPEN
                2 -> action != ActionType.OPENER_OPEN
                else -> true
            }
        }

    /** The main action of the device: ring to open for an opener set to it by default, else the first action offered. */
    private fun mainAction(openerMode: Int): ActionType {
        val choices = choices(openerMode)
        return if (auth.hasRtoDefault() && ActionType.OPENER_ACTIVATE_RING_TO_OPEN in choices) {
            ActionType.OPENER_ACTIVATE_RING_TO_OPEN
        } else {
            choices.first()
        }
    }

    private fun actionOf(action: Int, openerMode: Int): ActionType =
        if (action == -1) mainAction(openerMode) else ActionType.fromLegacy(action) ?: ActionType.NONE

    /** The row of the stored action; an action the list does not offer shows as "none". */
    fun actionToChoice(action: Int, openerMode: Int): Int {
        val choices = choices(openerMode)
        val index = choices.indexOf(actionOf(action, openerMode))
        return if (index >= 0) index else choices.indexOf(ActionType.NONE)
    }

    /** The value to store for the chosen row of the device's current mode; rows past the list store "none" (0). */
    fun choiceToAction(choice: Int): Int =
        choices(auth.getOpenerMode()).getOrNull(choice)?.getLegacy(auth) ?: ActionType.NONE.getLegacy(auth)

    /** The label of the stored action, for the summary line. */
    @StringRes
    fun getActionSummary(action: Int, openerMode: Int): Int =
        EnterGeofenceAction.getLabelResource(actionOf(action, openerMode))

    /** Whether the device-found action can be set without switching smart notifications off. */
    fun isBeaconFoundActionCompatible(action: Int): Boolean =
        ActionType.isSelectable(action, ExpertSettingsSelectionType.DEVICE_FOUND, auth)

    /** Whether the geofence enter action can be set without switching smart notifications off. */
    fun isEnterActionCompatible(action: Int): Boolean =
        ActionType.isSelectable(action, ExpertSettingsSelectionType.ENTER_GEOFENCE, auth)
}
