/*
 * Shows the magnet-mounting step. Its action button goes to success when the shared view model
 * reports the sensor as paired, and otherwise to the max-number-of-devices screen. Its link opens
 * a help center article. The binding is inflated in onCreateView and wired in onActivityCreated,
 * which runs afterwards.
 */
package io.obdavia.external_doorsensor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import io.obdavia.DoorSensorViewModel
import io.obdavia.ExternalDoorSensorMountingHiltFragment
import io.obdavia.MountMagnetBinding
import io.obdavia.ResourceIds
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import androidx.navigation.Navigation

class ExternalDoorSensorMountingMountMagnetFragment : ExternalDoorSensorMountingHiltFragment() {

    private val viewModel by activityViewModels<DoorSensorViewModel>()

    private lateinit var binding: MountMagnetBinding

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // isPaired is read once, when the listener is built, so if it changes while the screen is
        // shown the button keeps its earlier destination.
        binding.actionButton.setOnClickListener(
            if (viewModel.isPaired) {
                Navigation.createNavigateOnClickListener(ResourceIds.actionToSuccess)
            } else {
                Navigation.createNavigateOnClickListener(ResourceIds.actionToMaxNumberOfDevicesReached)
            }
        )

        binding.linkText.setOnClickListener { onSupportClicked() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MountMagnetBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * requireActivity() throws if the fragment is detached, but a click can only come from the
     * attached view.
     */
    private fun onSupportClicked() {
        // Help center article id
        ZendeskHelpCenterActivity.launchArticle(requireActivity(), 4402753485073L)
    }
}
