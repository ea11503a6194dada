/*
 * Asks for location permission during smart lock setup and advances once it is granted. The grant
 * button only posts a location request type to the shared view model. The permission result comes
 * back through the view model's granted LiveData, and a true value triggers navigation.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.obdavia.SmartLockSetupPermissionsBinding
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel

class SmartLockSetupPermissionsFragment : SmartLockBaseFragment(), View.OnClickListener {

    private lateinit var binding: SmartLockSetupPermissionsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SmartLockSetupPermissionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.grantButton.setOnClickListener(this)
        viewModel.getPermissionsGranted().observe(viewLifecycleOwner) {
            onPermissionsUpdated(it)
        }
    }

    private fun onPermissionsUpdated(granted: Boolean) {
        if (granted) {
            viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.LOCATION_PERMISSIONS_GRANTED)
        }
    }

    override fun onClick(view: View) {
        // The view is not checked, since the grant button is the only view registered with this
        // listener.
        viewModel.getPermissionRequests().setValue(ManageSmartLockActivityViewModel.PermissionType.LOCATION_PERMISSION)
    }
}
