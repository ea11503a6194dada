package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.ActionType
import io.obdavia.Authorization2

/**
 * Performs ring to open through the authorization, unlike RingToOpenCommandAction, which sends a command.
 */
internal class RingToOpenDirectAction(private val model: DeviceActionsViewModel, private val authorization: Authorization2): () -> Unit {
	override fun invoke() {
		model.performAction(authorization, ActionType.RING_TO_OPEN)
	}
}
