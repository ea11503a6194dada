package io.obdavia.smartlock.welcome_flow.ui.fragment

import androidx.fragment.app.activityViewModels
import io.obdavia.StateBaseFragment
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel

/**
 * Fragments of one activity share this view model, so navigation actions and permission state pass
 * between screens.
 */
abstract class SmartLockBaseFragment : StateBaseFragment() {
    val viewModel: ManageSmartLockActivityViewModel by activityViewModels()
}
