/*
 * Lets the user pick one device for the subscription flow, with the activity-scoped view model
 * carrying the choice to the next step. The list shows a header followed by the authorizations
 * from the device view model, and selecting one stores its auth id before moving the activity to
 * the REDEEM_CODE step.
 */
package io.obdavia.shs.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.Authorization
import io.obdavia.DeviceSelectionAdapter
import io.obdavia.DeviceSelectionViewModel
import io.obdavia.R
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel

class SmartHostingSubscriptionSelectDeviceFragment : HiltBaseFragment() {

    val deviceViewModel by viewModels<DeviceSelectionViewModel>()
    private val activityViewModel by activityViewModels<SmartHostingSubscriptionActivityViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityViewModel.setLoading(true)
    }

    /**
     * Items keep the order of getAuthorizations, after the single header. With no authorizations,
     * the list holds only the header.
     */
    override fun buildItems(): ArrayList<DeviceSelectionAdapter.ListItem> {
        val items = arrayListOf<DeviceSelectionAdapter.ListItem>()
        items.add(DeviceSelectionAdapter.HeaderItem(getString(R.string.Shs_SelectDevice)))
        for (authorization in deviceViewModel.getAuthorizations()) {
            items.add(DeviceSelectionAdapter.DeviceItem(authorization))
        }
        return items
    }

    override fun onAuthorizationSelected(authorization: Authorization) {
        // The id is stored before navigating, so it is already set in the shared view model when
        // the REDEEM_CODE step is reached.
        activityViewModel.setSelectedAuthorizationId(authorization.getAuthId())
        activityViewModel.navigate(SmartHostingSubscriptionActivityViewModel.Step.REDEEM_CODE)
    }
}
