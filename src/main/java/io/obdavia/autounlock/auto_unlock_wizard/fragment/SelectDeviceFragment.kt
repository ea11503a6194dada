/*
 * Lists the stored authorizations as selectable device rows. When one is picked, it seeds the
 * activity-scoped wizard view model with that authorization, its security PIN and a new report,
 * then moves to the next wizard step. Because the view model is shared with the activity, later
 * steps read what is set here.
 */
package io.obdavia.autounlock.auto_unlock_wizard.fragment

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.Authorization
import io.obdavia.AutoUnlockViewModel
import io.obdavia.DeviceSelectionAdapter
import io.obdavia.LabelRes
import io.obdavia.NavigationIds
import io.obdavia.autounlock.auto_unlock_wizard.model.AutoUnlockReportModel

class SelectDeviceFragment : SelectDeviceFragmentBase(), DeviceSelectionAdapter.DeviceSelectionListener {

    private val viewModelLazy = activityViewModels<AutoUnlockViewModel>()

    override fun buildItems(): ArrayList<DeviceSelectionAdapter.ListItem> {
        setHeaderTitle(LabelRes.selectDeviceTitle)
        val items = ArrayList<DeviceSelectionAdapter.ListItem>()
        // An empty auths list yields an empty list with only the header title set.
        for (auth in getViewModel().auths) {
            items.add(DeviceSelectionAdapter.DeviceItem(auth))
        }
        return items
    }

    override fun onAuthorizationSelected(authorization: Authorization) {
        getViewModel().setAuth(authorization)
        getViewModel().setPin(authorization.securityPin)
        getViewModel().setReport(AutoUnlockReportModel().apply { auth = authorization })
        findNavController().navigate(NavigationIds.selectDeviceNextAction)
    }

    private fun getViewModel(): AutoUnlockViewModel = viewModelLazy.value
}
