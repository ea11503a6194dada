/*
 * Packs a view model and an authorization into a no-argument callback that asks the model to
 * perform LOCK_AND_GO when it is invoked.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2
import io.obdavia.InfoButtonAction

internal class LockAndGoAction(
    val model: DeviceActionsViewModel,
    val authorization: Authorization2
)  : () -> Unit {
    override fun invoke() {
        model.performAction(authorization, InfoButtonAction.LOCK_AND_GO)
    }
}
