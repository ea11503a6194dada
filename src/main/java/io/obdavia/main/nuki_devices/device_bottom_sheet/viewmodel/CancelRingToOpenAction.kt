/*
 * Callable that logs the cancel request for the current opener, then asks the model to perform
 * CANCEL_RING_TO_OPEN with the held lock authorization.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.ActionType
import io.obdavia.Authorization2

internal class CancelRingToOpenAction(private val model: DeviceActionsViewModel, private val lockAuthorization: Authorization2.LockAuthorization): () -> Unit {
	override fun invoke() {
		model.logger.info("user clicked cancel rto for nuki opener ${model.currentNukiId}")
		model.performAction(lockAuthorization, ActionType.CANCEL_RING_TO_OPEN)
	}
}
