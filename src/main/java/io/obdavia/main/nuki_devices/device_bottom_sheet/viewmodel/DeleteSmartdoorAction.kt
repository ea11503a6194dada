/*
 * Deletes the stored authorization, then passes the current id (or -1 when it is null) to the
 * endpoint's addNuki, and finally emits DELETE_SMARTDOOR on deleteEvents.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.DeleteDeviceType

internal class DeleteSmartdoorAction(private val authorization: Authorization, private val model: DeviceActionsViewModel): () -> Unit {
	override fun invoke() {
		AuthorizationStore.delete(authorization)
		model.communicationEndpoint.addNuki(model.currentNukiId ?: -1)
		model.deleteEvents.send(DeleteDeviceType.DELETE_SMARTDOOR)
	}
}
