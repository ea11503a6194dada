/*
 * Acts as a pass-through screen: it inflates a plain constraint layout and, as soon as its view
 * exists, asks the shared view model to navigate to FIRMWARE_UPDATE.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.obdavia.ConstraintLayoutBinding
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel

internal class FirmwareUpdateEntryFragment : SmartLockBaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ConstraintLayoutBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs on every view creation, so returning to this screen sends the request again.
        viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.FIRMWARE_UPDATE)
    }
}
