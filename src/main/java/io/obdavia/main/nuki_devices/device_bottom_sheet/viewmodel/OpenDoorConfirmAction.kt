/*
 * Callable that requests OPEN_DOOR through the model's performActionWithConfirmation instead of
 * handleLockAction, passing along the held authorization.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.ActionType
import io.obdavia.Authorization2

internal class OpenDoorConfirmAction(private val model: DeviceActionsViewModel, private val authorization: Authorization2): () -> Unit {
	override fun invoke() {
		model.performActionWithConfirmation(authorization, ActionType.OPEN_DOOR)
	}
}
