/*
 * Lists the user's authorizations as smart locks to choose from. When one is picked, it stores
 * that lock's nukiId in the shared activity view model and advances the flow to the delivery-info
 * step. AuthListFragment calls buildItems for the rows and onAuthorizationSelected on a tap.
 */
package io.obdavia.in_home_delivery

import androidx.fragment.app.activityViewModels
import io.obdavia.Authorization
import io.obdavia.DeliveryType
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds3
import io.obdavia.in_home_delivery.viewmodels.InHomeDeliveryActivityViewModel
import io.obdavia.ui.fragment.AuthListFragment

class SelectSmartLockFragment : AuthListFragment() {
    private val activityViewModel: InHomeDeliveryActivityViewModel by activityViewModels()

    override fun buildItems(): java.util.ArrayList<io.obdavia.DeviceSelectionAdapter.ListItem> {
        // The header comes first, then one row per authorization in the order returned; with no
        // authorizations only the header shows.
        val list = java.util.ArrayList<io.obdavia.DeviceSelectionAdapter.ListItem>()
        list.add(io.obdavia.DeviceSelectionAdapter.HeaderItem(getString(ResourceIds14.selectSmartLockHeader)))
        for (auth in activityViewModel.authorizations()) {
            list.add(io.obdavia.DeviceSelectionAdapter.AuthorizationItem(auth, ResourceIds3.authorizationItemResource))
        }
        return list
    }

    override fun onAuthorizationSelected(authorization: Authorization) {
        // Stored before navigating so the delivery-info step can read the chosen lock.
        activityViewModel.selectSmartLock(authorization.nukiId)
        activityViewModel.navigateTo(DeliveryType.DELIVERY_INFO)
    }
}
