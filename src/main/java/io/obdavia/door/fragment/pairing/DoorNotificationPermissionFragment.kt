/*
 * Shows a dialog layout with an action button and an underlined text, and reports notification
 * permission state to the host through the activity-scoped PinDialogViewModel's permissionEvent.
 * The action button asks for the permission request only while it is still missing. Each resume
 * re-checks the permission, so granting it outside this screen still posts a granted event.
 */
package io.obdavia.door.fragment.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import io.obdavia.PermissionViewModel
import io.obdavia.DialogMainBinding
import io.obdavia.PairingFragmentCallbacks
import io.obdavia.PermissionUtils
import io.obdavia.PinDialogViewModel

class DoorNotificationPermissionFragment :
    DoorNotificationPermissionBaseFragment(),
    PairingFragmentCallbacks,
    View.OnClickListener {

    private lateinit var binding: DialogMainBinding

    /**
     * Because the view model is scoped to the activity, events posted here reach observers in the
     * host activity and in sibling fragments, not only in this fragment.
     */
    private val viewModel: PinDialogViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMainBinding.inflate(inflater, container, false)
        binding.actionButton.setOnClickListener(this)
        binding.underlinedText.setOnClickListener(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // When nothing is granted, no event is posted here and the screen waits for a click.
        if (PermissionUtils.isNotificationPermissionGranted(requireContext())) {
            viewModel.permissionEvent.post(PermissionViewModel.PermissionEvent.NOTIFICATION_PERMISSIONS_GRANTED)
        }
    }

    override fun onClick(view: View) {
        when (view) {
            binding.actionButton -> if (!PermissionUtils.isNotificationPermissionGranted(requireContext())) {
                viewModel.permissionEvent.post(PermissionViewModel.PermissionEvent.REQUEST_NOTIFICATION_PERMISSION)
            }

            // The underlined text posts the granted event without checking the actual permission
            // state.
            binding.underlinedText -> viewModel.permissionEvent.post(PermissionViewModel.PermissionEvent.NOTIFICATION_PERMISSIONS_GRANTED)
        }

    }
}
