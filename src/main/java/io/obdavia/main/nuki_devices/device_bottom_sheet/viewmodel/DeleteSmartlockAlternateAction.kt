/*
 * Follows the same three steps as DeleteSmartlockAction (store delete, addNuki with the id or -1,
 * then an event) and emits the same DELETE_SMARTLOCK event.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.DeleteDeviceType

internal class DeleteSmartlockAlternateAction(private val authorization: Authorization, private val model: DeviceActionsViewModel): () -> Unit {
	override fun invoke() {
		AuthorizationStore.delete(authorization)
		model.communicationEndpoint.addNuki(model.currentNukiId ?: -1)
		model.deleteEvents.send(DeleteDeviceType.DELETE_SMARTLOCK)
	}
}
