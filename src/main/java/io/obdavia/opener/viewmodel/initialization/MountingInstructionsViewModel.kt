/*
 * Picks the navigation action that follows the mounting instructions from the device set earlier,
 * and publishes it once as an event.
 */
package io.obdavia.opener.viewmodel.initialization

import io.obdavia.BaseViewModel
import io.obdavia.EventLiveData
import io.obdavia.R
import io.obdavia.opener.data.DeviceModel

class MountingInstructionsViewModel : BaseViewModel() {

    private var device: DeviceModel? = null
    val messageRes = EventLiveData<Int>()

    fun setDevice(model: DeviceModel) {
        this.device = model
    }

    /**
     * Before any setDevice call the device is null, so the unsupported action is chosen.
     */
    fun updateMessage() {
        messageRes.publish(
            if (device?.isSupportedType() == true) R.id.action_mounting_instructions_next_supported else R.id.action_mounting_instructions_next
        )
    }
}
