/*
 * Gives each welcome-flow fragment the activity-scoped view model, so every screen shares one
 * instance with the hosting activity.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import androidx.fragment.app.activityViewModels
import io.obdavia.BaseFragment
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel

abstract class SmartLockBaseFragment : BaseFragment() {
    val viewModel: ManageSmartLockActivityViewModel by activityViewModels()
}
