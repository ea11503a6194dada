/*
 * Shows a notification-permission dialog and reports outcomes through the activity-scoped view
 * model's permissionEvent. The action button requests permission only while it is missing, and the
 * underlined text emits the granted event directly. onResume emits granted once permission is
 * present, such as after returning from the system prompt.
 */
package io.obdavia.opener.fragment.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import io.obdavia.DialogMainBinding
import io.obdavia.PairingFragmentCallbacks
import io.obdavia.PermissionUtils
import io.obdavia.PermissionViewModel
import io.obdavia.opener.viewmodel.OpenerActivityViewModel

class OpenerNotificationPermissionFragment: BaseOpenerNotificationPermissionFragment(), PairingFragmentCallbacks, View.OnClickListener {

    /**
     * Scoped to the host activity, so any observer of permissionEvent there receives these events.
     */
    private val viewModel by activityViewModels<OpenerActivityViewModel>()

    /**
     * Assigned in onCreateView, which must run before onClick uses it.
     */
    private lateinit var binding: DialogMainBinding

    override fun onClick(v: View) {
        when (v) {
            binding.actionButton -> {
                // If permission is already held, a press emits nothing.
                if (!PermissionUtils.hasNotificationPermission(requireContext())) {
                    viewModel.permissionEvent.emit(PermissionViewModel.PermissionEvent.REQUEST_NOTIFICATION_PERMISSION)
                }
            }
            binding.underlinedText -> {
                viewModel.permissionEvent.emit(PermissionViewModel.PermissionEvent.NOTIFICATION_PERMISSIONS_GRANTED)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogMainBinding.inflate(inflater, container, false)
        binding.actionButton.setOnClickListener(this)
        binding.underlinedText.setOnClickListener(this)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This also runs on first display, so an already-granted permission emits granted
        // immediately.
        if (PermissionUtils.hasNotificationPermission(requireContext())) {
            viewModel.permissionEvent.emit(PermissionViewModel.PermissionEvent.NOTIFICATION_PERMISSIONS_GRANTED)
        }
    }

}
