/*
 * Picks the navigation action that follows the plugin instructions, based on whether the set
 * device has a supported type, and publishes it as an event.
 */
package io.obdavia.opener.viewmodel.initialization

import androidx.lifecycle.LiveData
import io.obdavia.BaseViewModel
import io.obdavia.Event2
import io.obdavia.EventLiveData
import io.obdavia.R
import io.obdavia.opener.data.DeviceModel

class PluginInstructionsViewModel : BaseViewModel() {

    private var device: DeviceModel? = null
    private val messageEvents = EventLiveData<Int>()
    /**
     * Only the read-only LiveData view is exposed, so observers cannot publish.
     */
    val messageRes: LiveData<Event2<Int>>
        get() = messageEvents

    fun setDevice(deviceModel: DeviceModel) {
        this.device = deviceModel
    }

    fun updateMessage() {
        messageEvents.publish(
            if (device?.isSupportedType() == true) R.id.action_plugin_instructions_next_supported else R.id.action_plugin_instructions_next
        )
    }
}
