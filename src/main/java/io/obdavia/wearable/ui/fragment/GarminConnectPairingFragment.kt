/*
 * Runs a pairing screen for a Garmin wearable that moves between connecting, success and retry
 * states. When the activity-scoped devices view model supplies a GarminService binder, the
 * fragment passes it and the "nuki_ids" argument to its own pairing view model and starts pairing.
 * Status events from that view model pick the next state. SUCCESS starts the Garmin service and
 * shows a done button that navigates onward, and any other status offers a retry that goes back to
 * connecting.
 */
package io.obdavia.wearable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garmin.android.connectiq.ConnectIQ
import io.obdavia.BaseActivity
import io.obdavia.BaseFragment
import androidx.navigation.Navigation
import io.obdavia.DevicesViewModel
import io.obdavia.FragmentBinding
import io.obdavia.IconRes
import io.obdavia.LabelRes
import io.obdavia.OneTimeEvent
import io.obdavia.PairingViewModel
import io.obdavia.ResourceIds
import io.obdavia.wearable.service.GarminService

class GarminConnectPairingFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the binder it holds is shared beyond this fragment, while the
     * pairing view model below lasts only as long as this fragment.
     */
    private val devicesViewModel: DevicesViewModel by activityViewModels()

    val pairingViewModel: PairingViewModel by viewModels()

    lateinit var binding: FragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (requireActivity() as BaseActivity).supportActionBar?.run {
            setDisplayHomeAsUpEnabled(false)
        }

        // Both observers are tied to the view lifecycle, so updates stop reaching the binding once
        // the view is destroyed.
        devicesViewModel.serviceBinder.observe(viewLifecycleOwner, ::onServiceBinderAvailable)
        pairingViewModel.statusEvents.observe(viewLifecycleOwner, ::onStatusReceived)

        showConnectingState()
    }

    private fun onServiceBinderAvailable(serviceBinder: GarminService.GarminServiceBinder) {
        pairingViewModel.setServiceBinder(serviceBinder)

        // A missing argument bundle or key gives an empty string, which is still passed on, and
        // pairing starts anyway.
        val nukiIds = arguments?.getString("nuki_ids", "") ?: ""
        pairingViewModel.setNukiIds(nukiIds)
        pairingViewModel.startPairing()
    }

    fun onStatusReceived(status: OneTimeEvent<ConnectIQ.IQMessageStatus>) {
        // Events that were already handled yield null and are ignored
        when (status.consume()) {
            ConnectIQ.IQMessageStatus.SUCCESS -> showSuccessState()
            null -> Unit
            else -> showRetryState()
        }
    }

    private fun showConnectingState() = with(binding) {
        description.setText(LabelRes.garmin_pairing_connecting_title)
        continueButton.setText(LabelRes.garmin_pairing_connecting_button)
        // Disabling keeps the listener left over from an earlier success or retry state from
        // firing while pairing runs.
        continueButton.isEnabled = false

        message.visibility = View.INVISIBLE
        circularProgressBar.visibility = View.VISIBLE
        circularProgressBar.setCircleSize(1f)
        circularProgressBar.reset()
        circularProgressBar.setState(268435451, true)
        iconView.visibility = View.INVISIBLE
    }

    private fun showSuccessState() {
        // The service is started before the screen changes, so it is already running when the done
        // button can navigate away.
        GarminService.start(requireContext())

        binding.run {
            description.setText(LabelRes.garmin_pairing_success_title)
            continueButton.setText(LabelRes.done)
            continueButton.isEnabled = true
            continueButton.setOnClickListener(Navigation.createNavigateOnClickListener(ResourceIds.action_garmin_pairing_done))

            circularProgressBar.visibility = View.INVISIBLE
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(IconRes.ic_pairing_success)
            message.visibility = View.VISIBLE
            message.setText(LabelRes.garmin_pairing_success_message)
        }
    }

    private fun showRetryState() {
        binding.run {
            description.setText(LabelRes.garmin_pairing_failed_title)
            continueButton.setText(LabelRes.retry)
            continueButton.isEnabled = true
            // Replaces the navigation listener, so one button switches between retry and done.
            continueButton.setOnClickListener(::onRetryClick)

            circularProgressBar.visibility = View.INVISIBLE
            iconView.visibility = View.VISIBLE
            iconView.setImageResource(IconRes.ic_pairing_failed)
            message.visibility = View.VISIBLE
            message.setText(LabelRes.garmin_pairing_failed_message)
        }
    }

    /**
     * Only startPairing runs again, reusing the binder and ids set earlier in
     * onServiceBinderAvailable.
     */
    private fun onRetryClick(view: View) {
        showConnectingState()
        pairingViewModel.startPairing()
    }
}
