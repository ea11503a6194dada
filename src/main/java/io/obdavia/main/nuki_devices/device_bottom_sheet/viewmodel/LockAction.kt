/*
 * Callable that forwards the held authorization with LockActionType.LOCK to the model's
 * handleLockAction each time it is invoked.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.LockActionType
import io.obdavia.Authorization2

internal class LockAction(private val model: DeviceActionsViewModel, private val authorization: Authorization2): () -> Unit {
	override fun invoke() {
		model.handleLockAction(authorization, LockActionType.LOCK)
	}
}
