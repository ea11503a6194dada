package io.obdavia.autounlock.auto_unlock_wizard.fragment

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.Authorization
import io.obdavia.AutoUnlockViewModel
import io.obdavia.DeviceList2
import io.obdavia.LabelRes
import io.obdavia.NavigationIds
import io.obdavia.autounlock.auto_unlock_wizard.model.AutoUnlockReportModel

/**
 * Wizard step that lists each authorization from the shared activity-scoped view model and records
 * the user's choice.
 */
class SelectDeviceFragment : SelectDeviceFragmentBase(), DeviceList2.DeviceSelectionListener {

    private val viewModelLazy = activityViewModels<AutoUnlockViewModel>()

    override fun buildItems(): ArrayList<DeviceList2.ListItem> {
        setHeaderTitle(LabelRes.selectDeviceTitle)
        val items = ArrayList<DeviceList2.ListItem>()
        for (auth in getViewModel().auths) {
            items.add(DeviceList2.DeviceItem(auth))
        }
        return items
    }

    /**
     * Auth, pin and a fresh report are emitted before navigating, so the next screen reads the
     * chosen device from the shared view model.
     */
    override fun onAuthorizationSelected(authorization: Authorization) {
        getViewModel().setAuth(authorization)
        getViewModel().setPin(authorization.accelerationValues())
        getViewModel().setReport(AutoUnlockReportModel().apply { auth = authorization })
        findNavController().navigate(NavigationIds.selectDeviceNextAction)
    }

    private fun getViewModel(): AutoUnlockViewModel = viewModelLazy.value
}
