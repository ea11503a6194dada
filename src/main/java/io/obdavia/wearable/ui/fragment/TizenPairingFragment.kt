/*
 * Runs the pairing screen for a Tizen wearable. Pairing starts with ids taken from the fragment
 * arguments. Once the activity-scoped ViewModel supplies the service, the fragment connects to it
 * and activates pairing. A one-time result event then switches the screen from in-progress to
 * either a forward step or a retry prompt. The binding must be inflated in onCreateView before
 * onActivityCreated touches any view.
 */
package io.obdavia.wearable.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import io.obdavia.BaseActivity
import io.obdavia.BaseFragment
import io.obdavia.FragmentBinding
import io.obdavia.OneTimeEvent
import io.obdavia.DevicesViewModel
import io.obdavia.R
import io.obdavia.TizenViewModel
import io.obdavia.wearable.service.TizenService

class TizenPairingFragment : BaseFragment() {
  /**
   * Set in onCreateView; any show* call made before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var binding: FragmentBinding

  /**
   * Scoped to the activity, so the tizenService LiveData is shared with the activity's other
   * fragments, while tizenViewModel lives only as long as this fragment.
   */
  private val pairingViewModel: DevicesViewModel by activityViewModels()
  private val tizenViewModel: TizenViewModel by viewModels()

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    (requireActivity() as BaseActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)

    pairingViewModel.tizenService.observe(viewLifecycleOwner, Observer(::onTizenServiceAvailable))
    // A missing bundle or a missing key both give an empty string. Activation waits for the
    // service observer.
    tizenViewModel.startPairing(arguments?.getString("nuki_ids", "") ?: "")
    tizenViewModel.pairingResult.observe(viewLifecycleOwner, Observer(::onPairingResult))

    // The progress state is shown at once; the result observer replaces it later.
    showInProgressState();
  }

  /**
   * Runs again on every emission, so each new service reconnects and reactivates.
   */
  private fun onTizenServiceAvailable(tizenService: TizenService) {
    tizenViewModel.connectToService(tizenService)
    tizenViewModel.activatePairing()
  }

  private fun onPairingResult(event: OneTimeEvent<Boolean>) {
    // A null here means the event was already consumed, for example when it is redelivered to a
    // new view, so the screen stays as it is.
    val result = event.consumeContent() ?: return;

    if (result) {
      tizenViewModel.finishFlow()
      showStartPairingState()
    } else {
      showRetryState()
    }
  }

  private fun showStartPairingState() {
    with (binding) {
      pairingHeading.setText(R.string.tizen_pairing_heading_start)
      pairingButton.apply {
        setText(R.string.button_tizen_pairing_start)
        isEnabled = true
        // After success the button moves forward in navigation instead of retrying.
        setOnClickListener(Navigation.createNavigateOnClickListener(R.id.action_toPairNukiLock))
      }
      wearableAnimation.visibility = View.INVISIBLE
      wearableIcon.apply {
        visibility = View.VISIBLE
        setImageResource(R.drawable.ic_watch)
      }
      wearableText.apply {
        visibility = View.VISIBLE
        setText(R.string.tizen_pairing_text_start)
      }
    }
  }

  private fun showInProgressState() {
    with (binding) {
      pairingHeading.setText(R.string.tizen_pairing_heading_in_progress)
      pairingButton.apply {
        setText(R.string.button_pairing_progress)
        isEnabled = false
      }
      wearableText.visibility = View.INVISIBLE
      wearableAnimation.apply {
        visibility = View.VISIBLE
        setCircleSize(1f)
        reset()
        setState(268435451, true)
      }
      wearableIcon.visibility = View.INVISIBLE
    }
  }

  private fun showRetryState() {
    with (binding) {
      pairingHeading.setText(R.string.tizen_pairing_heading_retry)
      pairingButton.apply {
        setText(R.string.button_retry)
        isEnabled = true
        // Retry restores the progress view and then reactivates pairing on the already connected
        // service.
        setOnClickListener {
          showInProgressState()
          tizenViewModel.activatePairing()
        }
      }
      wearableAnimation.visibility = View.INVISIBLE
      wearableIcon.apply {
        visibility = View.VISIBLE
        setImageResource(R.drawable.ic_error)
      }
      wearableText.apply {
        visibility = View.VISIBLE
        setText(R.string.tizen_pairing_error)
      }
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // The third argument is false because the fragment manager attaches the root itself.
    binding = FragmentBinding.inflate(inflater, container, false)

    return binding.root
  }
}
