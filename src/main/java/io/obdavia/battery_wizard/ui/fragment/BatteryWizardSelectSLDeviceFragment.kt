/*
 * Lists the devices offered to the battery wizard and passes the chosen device to the shared
 * activity-scoped view model. buildItems wraps each authorization from getUpdatableAuthorizations
 * in a DeviceItem; none gives an empty list.
 */
package io.obdavia.battery_wizard.ui.fragment

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.Authorization
import io.obdavia.DeviceSelectionAdapter
import io.obdavia.DeviceSelectionAdapter.DeviceItem
import io.obdavia.DeviceSelectionAdapter.ListItem
import io.obdavia.R
import io.obdavia.battery_wizard.viewmodel.BatteryWizardActivityViewModel

class BatteryWizardSelectSLDeviceFragment: HiltFragmentBase(),
    DeviceSelectionAdapter.DeviceSelectionListener {
    companion object

    private val viewModel by activityViewModels<BatteryWizardActivityViewModel>()

    override fun buildItems(): ArrayList<ListItem> {
        setHeaderTitle(R.string.menu_select_device)
        val items =
            ArrayList<ListItem>()
        for (auth in viewModel.getUpdatableAuthorizations()) {
            items.add(DeviceItem(auth))
        }
        return items
    }

    override fun onAuthorizationSelected(authorization: Authorization) {
        // The view model is set up for the device first, and only then is the navigation target
        // read from it.
        viewModel.initForDevice(authorization.nukiId)
        findNavController().navigate(viewModel.getScreenTextResId(BatteryWizardActivityViewModel.FromScreen.DEVICE_SELECTION_LIST))
    }
}
