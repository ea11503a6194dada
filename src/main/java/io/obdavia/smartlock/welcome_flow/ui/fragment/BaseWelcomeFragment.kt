package io.obdavia.smartlock.welcome_flow.ui.fragment

import androidx.fragment.app.activityViewModels
import io.obdavia.BaseFragment
import io.obdavia.MountingFlowViewModel
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel

/**
 * Welcome flow screens share the activity's view model and the mounting flow view model they
 * report their events to, so the host decides where the flow goes next.
 */
abstract class BaseWelcomeFragment : BaseFragment() {
    val activityViewModel: ManageSmartLockActivityViewModel by activityViewModels()

    private val mountingFlowViewModel: MountingFlowViewModel by activityViewModels()

    fun getFlowViewModel(): MountingFlowViewModel = mountingFlowViewModel
}
