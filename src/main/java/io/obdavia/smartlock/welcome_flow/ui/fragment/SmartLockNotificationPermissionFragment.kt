/*
 * Asks the user for notification permission and advances the flow once the permission is held or
 * the user opts out. Grants arrive through the view model's notification LiveData. onResume also
 * checks the permission directly, so returning to this screen with the permission already granted
 * moves on too. The fragment makes no request itself; it posts a permission type to the view model
 * for the activity to act on.
 */
package io.obdavia.smartlock.welcome_flow.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.obdavia.DialogMainBinding
import io.obdavia.PermissionAware
import io.obdavia.PermissionUtils
import io.obdavia.smartlock.welcome_flow.viewmodel.ManageSmartLockActivityViewModel

class SmartLockNotificationPermissionFragment : SmartLockBaseFragment(), PermissionAware, View.OnClickListener {
    private lateinit var binding: DialogMainBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogMainBinding.inflate(inflater, container, false)
        binding.actionButton.setOnClickListener(this)
        binding.underlinedText.setOnClickListener(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getNotificationsGranted().observe(viewLifecycleOwner) {
            onPermissionsUpdated(it)
        }
    }
    
    private fun onPermissionsUpdated(granted: Boolean) {
        if (granted) {
            viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.NOTIFICATION_PERMISSIONS_GRANTED)
        }
    }

    override fun onClick(view: View) {
        if (view == binding.actionButton) {
            // If the permission is already held, this click does nothing here.
            if (!PermissionUtils.hasNotificationPermission(requireContext())) {
                viewModel.getPermissionRequests().setValue(ManageSmartLockActivityViewModel.PermissionType.NOTIFICATION_PERMISSION)
                return
            }
        }
        // Moves on with the same action as a grant, without checking the permission.
        if (view == binding.underlinedText) {
            viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.NOTIFICATION_PERMISSIONS_GRANTED)
        }

    }

    override fun onResume() {
        super.onResume()
        if (PermissionUtils.hasNotificationPermission(requireContext())) {
            viewModel.navigate(ManageSmartLockActivityViewModel.NavAction.NOTIFICATION_PERMISSIONS_GRANTED)
        }
    }
}
