/*
 * Runs a pairing screen with three visual states: scanning, error and success. An activity-scoped
 * view model supplies the wear service binder; each binder emission hands the service to the
 * fragment-scoped pairing view model, loads ids from the arguments and starts pairing. Both status
 * streams go through processStatus. A success on the plain status only asks the view model to
 * confirm pairing; a success on the auth-data stream shows the success state and starts the
 * service. An error shows a Retry button that returns to scanning and starts pairing again.
 */
package io.obdavia.wearable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.BaseActivity
import io.obdavia.BaseFragment
import androidx.navigation.Navigation
import io.obdavia.DevicesViewModel
import io.obdavia.Event2
import io.obdavia.FragmentBinding
import io.obdavia.PairingViewModel
import io.obdavia.R
import io.obdavia.ResultCode2
import io.obdavia.wearable.service.HarmonyWearService

class HarmonyWearPairingFragment : BaseFragment() {

    val pairingViewModel: PairingViewModel by viewModels()
    /**
     * Activity-scoped, so the binder it holds outlives this fragment and is shared with the host
     * activity.
     */
    private val serviceViewModel: DevicesViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; every show*State method reads it and would throw if called before
     * that.
     */
    lateinit var binding: FragmentBinding

    private fun showErrorState() {
        binding.title.setText(R.string.harmony_wear_pairing_error_title)
        binding.actionButton.setText(R.string.retry)
        binding.actionButton.isEnabled = true
        // The Retry listener is set only here; scanning disables the button but leaves the
        // listener attached.
        binding.actionButton.setOnClickListener(::onButtonClick)
        binding.progressView.visibility = View.INVISIBLE
        binding.statusImage.visibility = View.VISIBLE
        binding.statusImage.setImageResource(R.drawable.ic_pairing_error)
        binding.description.visibility = View.VISIBLE
        binding.description.setText(R.string.harmony_wear_pairing_error_text)
    }

    private fun onButtonClick(view: View) {
        // The UI is reset before pairing restarts, so a later error redraws the error state from
        // scanning.
        showScanningState()
        pairingViewModel.startPairing()
    }

    private fun showScanningState() {
        binding.title.setText(R.string.harmony_wear_pairing_in_progress_title)
        binding.actionButton.setText(R.string.harmony_wear_pairing_in_progress_button)
        binding.actionButton.isEnabled = false
        binding.description.visibility = View.INVISIBLE
        binding.progressView.visibility = View.VISIBLE
        binding.progressView.setCircleSize(1f)
        binding.progressView.reset()
        binding.progressView.setState(268435451, true)
        binding.statusImage.visibility = View.INVISIBLE
    }

    private fun showConnectingState() {
        HarmonyWearService.startIfAvailable(requireContext())

        binding.title.setText(R.string.harmony_wear_pairing_success_title)
        binding.actionButton.setText(R.string.done)
        binding.actionButton.isEnabled = true
        // Replaces the Retry listener, so the same button now navigates away instead of restarting
        // pairing.
        binding.actionButton.setOnClickListener(Navigation.createNavigateOnClickListener(R.id.action_pairing_finished))
        binding.progressView.visibility = View.INVISIBLE
        binding.statusImage.visibility = View.VISIBLE
        binding.statusImage.setImageResource(R.drawable.ic_pairing_success)
        binding.description.visibility = View.VISIBLE
        binding.description.setText(R.string.harmony_wear_pairing_success_text)
    }

    // An event without content (already handled) shows the error state again only if it was one.
    fun processStatus(
        status: Event2<ResultCode2>,
        isAuthData: Boolean = false
    ) {
        // getContentIfNotHandled returns the content only on first delivery, so a status
        // redelivered after re-observation does not repeat the success path, and a success is not
        // taken for an error.
        val content = status.getContentIfNotHandled()
        if (content != null) {
            when (content) {
                ResultCode2.SUCCESS -> {
                    // isAuthData is true only for events from onAuthDataStatusReceived. For
                    // example, a SUCCESS on status calls confirmPairing, and only the later
                    // SUCCESS on authDataStatus reaches showConnectingState.
                    if (isAuthData) {
                        showConnectingState()
                    } else {
                        pairingViewModel.confirmPairing()
                    }
                }
                ResultCode2.ERROR -> {
                    showErrorState()
                }
                else -> {
                }
            }
        } else if (status.peekContent() == ResultCode2.ERROR) {
            showErrorState()
        }
    }

    fun onAuthDataStatusReceived(status: Event2<ResultCode2>) {
        processStatus(status, true)
    }

    /**
     * LiveData redelivers its current binder when the view is recreated, so pairing is restarted
     * each time this observer is reattached.
     */
    fun onServiceAvailable(harmonyWearService: HarmonyWearService.LocalBinder) {
        pairingViewModel.service = harmonyWearService

        // A missing argument or bundle falls back to an empty string rather than null.
        val nukiId = arguments?.getString("nuki_ids", "") ?: ""
        pairingViewModel.setNukiIds(nukiId)
        pairingViewModel.startPairing()
    }

    private fun onStatusReceived(status: Event2<ResultCode2>) {
        processStatus(status)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (requireActivity() as BaseActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // Observers are tied to the view lifecycle and deliver only once it is started, after this
        // method returns.
        serviceViewModel.wearServiceBinder.observe(viewLifecycleOwner, ::onServiceAvailable)
        pairingViewModel.status.observe(viewLifecycleOwner, ::onStatusReceived)
        pairingViewModel.authDataStatus.observe(viewLifecycleOwner, ::onAuthDataStatusReceived)

        // This runs before any observer delivers, so a redelivered error or success still replaces
        // the scanning state afterwards.
        showScanningState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBinding.inflate(inflater, container, false)
        return binding.root
    }
}
