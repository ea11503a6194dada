/*
 * Callable that passes RING_TO_OPEN to handleLockAction. Its model and authorization are public
 * properties, unlike the private fields in the sibling actions.
 */
package io.obdavia.main.nuki_devices.device_bottom_sheet.viewmodel

import io.obdavia.Authorization2
import io.obdavia.LockActionType

internal class RingToOpenAction(
    val model: DeviceActionsViewModel,
    val authorization: Authorization2
)  : () -> Unit {
    override fun invoke() {
        model.handleLockAction(authorization, LockActionType.RING_TO_OPEN)
    }
}
