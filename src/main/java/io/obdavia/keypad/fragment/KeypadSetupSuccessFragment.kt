/*
 * Shows the closing screen of keypad setup. The fragment hands the pairing type from its
 * navigation arguments to its view model, which emits state events that this fragment turns into
 * title and subtitle text. The done button and back navigation share one exit path: based on a
 * navigation flag, it either asks the activity view model to reboot the keypad or finishes the
 * hosting activity.
 */
package io.obdavia.keypad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import io.obdavia.Event2
import io.obdavia.KeypadSetupNavArgs
import io.obdavia.KeypadSetupSuccessBinding
import io.obdavia.R
import io.obdavia.gone
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.keypad.viewmodel.KeypadSetupSuccessViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadSetupSuccessFragment : SuccessFragmentBase() {
  companion object {
    private val LOGGER: Logger = TaggedLogger.getLogger(KeypadSetupSuccessFragment::class.java, "ui")
  }

  private var _binding: KeypadSetupSuccessBinding? = null
  val viewModel: KeypadSetupSuccessViewModel by viewModels()

  val navArgs: KeypadSetupNavArgs by navArgs()

  /**
   * Events whose content is null are ignored. Each recognised state sets its own title. Only
   * KEYTURNER_PAIRED also reports tracking, and TAP_TO_UNLOCK_NUKI_MODE_ACTIVATED hides the
   * subtitle instead of setting it. Any other state leaves the layout's default text untouched.
   */
  private fun handleChangeViewState(event: Event2<KeypadSetupSuccessViewModel.SetupStateData>) {
    val state = event.content
    if (state != null) {
      if (LOGGER.isDebugEnabled) {
        LOGGER.debug("handleChangeViewState, state = $state")
      }
       when (state.state) {
        KeypadSetupSuccessViewModel.SetupState.KEYTURNER_PAIRED ->
          binding.run {
            tvTitle.setText(R.string.nuki_keypad_successful_added_description)
            tvSubtitle.setText(R.string.Nuki_Keypad_addedSuccessSubTitle)
            activityViewModel?.trackAddKeypad(false)
          }
        KeypadSetupSuccessViewModel.SetupState.OPENER_PAIRED ->
          binding.run {
            tvTitle.setText(R.string.Opener_addOpenerSuccess)
            tvSubtitle.setText(R.string.Opener_addOpenerSuccessDesc)
          }
        KeypadSetupSuccessViewModel.SetupState.DOOR_PAIRED ->
          binding.run {
            tvTitle.setText(R.string.NukiDoorBle_addedSuccess)
            tvSubtitle.setText(R.string.NukiDoorBle_addedSuccessSubTitle)
          }
        KeypadSetupSuccessViewModel.SetupState.TAP_TO_UNLOCK_NUKI_MODE_ACTIVATED ->
          binding.run {
            tvTitle.setText(R.string.Nuki_TTLO_active)
            tvSubtitle.gone()
          }
        else -> {}
      }
    }
  }

  /**
   * If activityViewModel is null the reboot request is silently dropped, and if the fragment is
   * detached finish is skipped.
   */
  private fun finishOrReboot(rebootKeypad: Boolean) {
    if (rebootKeypad) {
      activityViewModel?.rebootKeypad()
    } else {
      activity?.finish()
    }
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Copies the authorization value once, so later changes to that LiveData are not forwarded to
    // this view model.
    viewModel.keypadAuthorization = activityViewModel.keypadAuthLiveData.value
    // Tied to viewLifecycleOwner, so updates stop once the view is destroyed.
    viewModel.stateLiveData.observe(viewLifecycleOwner) { event: Event2<KeypadSetupSuccessViewModel.SetupStateData> ->
      handleChangeViewState(event)
    }
    viewModel.showSetupState(navArgs.keypadPairingType())
    binding.btnDone.setOnClickListener {
      finishOrReboot(
        navArgs.nukiPairing()
      )
    }
  }

  // No title on this screen; only resets the hosting activity's UI state
  override fun getTitle(): String? {
    (requireActivity() as ManageKeypadActivity).resetUiState()
    return null
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    _binding = KeypadSetupSuccessBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun navigateBack() {
    // Back follows the same finish-or-reboot path as the done button.
    finishOrReboot(navArgs.nukiPairing())
  }

  /**
   * Throws if read before onCreateView has inflated the layout.
   */
  val binding: KeypadSetupSuccessBinding
    get() {
      return _binding!!
    }
}
