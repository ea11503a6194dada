package io.obdavia.matter.ui.fragment

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.Authorization
import io.obdavia.DeviceSelectionAdapter
import io.obdavia.PromoteRemoteAccessSelectDeviceViewModel
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds3
import io.obdavia.TextChangeListener
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel

/**
 * Lists the available authorizations so the user can pick the device for
 * Promote Remote Access, and hands the selection to the parent
 * [MatterConfigurationActivityViewModel].
 */
class MatterPromoteRemoteAccessSelectDeviceFragment :
    MatterPromoteRemoteAccessSelectDeviceHiltBase() {

    /**
     * Scoped to this fragment, so the authorization list lives and is cleared with this screen
     * rather than the activity.
     */
    val deviceViewModel: PromoteRemoteAccessSelectDeviceViewModel by viewModels({ this })
    /**
     * Shared with the hosting activity, which is how the selection leaves this screen.
     */
    private val configViewModel: MatterConfigurationActivityViewModel by activityViewModels()

    override fun buildItems(): ArrayList<DeviceSelectionAdapter.ListItem> {
        val items = ArrayList<DeviceSelectionAdapter.ListItem>()
        for (device in deviceViewModel.getConnectedWearables()) {
            items.add(DeviceSelectionAdapter.AuthorizationItem(device, ResourceIds3.selectDeviceItemFactory))
        }
        return items
    }

    /**
     * Runs on every resume, so the host's title is reset to this screen's title after returning
     * from another screen; hosts that are not a TextChangeListener are skipped.
     */
    override fun onResume() {
        super.onResume()
        (activity as? TextChangeListener)?.let { listener ->
            listener.onTextChanged2(getString(ResourceIds14.selectDeviceTitle))
        }
    }

    override fun onAuthorizationSelected(authorization: Authorization) {
        // Only the authorization's nukiId is passed on, not the authorization itself.
        configViewModel.selectDeviceForPromotion(authorization.nukiId)
    }
}
