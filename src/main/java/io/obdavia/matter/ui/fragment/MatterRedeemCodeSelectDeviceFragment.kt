package io.obdavia.matter.ui.fragment

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.Authorization
import io.obdavia.DeviceSelectionAdapter
import io.obdavia.ResourceIds14
import io.obdavia.WarningDeviceRepository
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel

/**
 * Lists the devices a code can be redeemed for, below a header, and hands the
 * selected one to the parent [MatterConfigurationActivityViewModel].
 */
class MatterRedeemCodeSelectDeviceFragment : MatterRedeemCodeSelectDeviceHiltBase() {

    /**
     * Fragment-scoped, unlike configViewModel, which is shared with the activity.
     */
    val deviceViewModel: WarningDeviceRepository by viewModels({ this })
    private val configViewModel: MatterConfigurationActivityViewModel by activityViewModels()

    override fun buildItems(): ArrayList<DeviceSelectionAdapter.ListItem> {
        val items = ArrayList<DeviceSelectionAdapter.ListItem>()
        // The header always comes first, so the list is never empty even with no warning devices.
        items.add(DeviceSelectionAdapter.HeaderItem(getString(ResourceIds14.selectDeviceHeader)))
        for (device in deviceViewModel.getWarningDevices()) {
            items.add(DeviceSelectionAdapter.DeviceItem(device))
        }
        return items
    }

    override fun onAuthorizationSelected(authorization: Authorization) {
        // Passes only the nukiId onward, as the promote-remote-access screen does.
        configViewModel.selectDeviceForRedeem(authorization.nukiId)
    }
}
