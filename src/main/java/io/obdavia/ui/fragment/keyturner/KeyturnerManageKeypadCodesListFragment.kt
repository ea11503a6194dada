package io.obdavia.ui.fragment.keyturner

import android.os.Bundle
import android.view.View
import io.obdavia.ui.fragment.KeypadCodesFragment
import androidx.fragment.app.viewModels
import io.obdavia.Event2
import io.obdavia.R
import io.obdavia.getPlainString
import androidx.activity.result.contract.ActivityResultContracts
import io.obdavia.hide
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.show
import io.obdavia.ui.fragment.AuthViewModel
import io.obdavia.ui.view.settings.SettingView
import java.util.Objects

class KeyturnerManageKeypadCodesListFragment : KeypadCodesFragment() {

    private var settingView: SettingView? = null
    val viewModel by viewModels<KeyturnerManageKeypadCodesListViewModel>()
    /**
     * Any return from the keypad screen, whatever its result, reloads the view model so the
     * tap-to-unlock summary reflects changes made there.
     */
    private val manageKeypadLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.prepare()
    }

    override fun createKeypadViewModel(): AuthViewModel = viewModel

    override fun getDialogTitleRes(): Int = R.string.keypad_settings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        settingView = view.findViewById<SettingView>(R.id.setup_tap_to_unlock)
        // Stays hidden until the view model publishes an NFC state; a null state leaves it hidden.
        settingView?.hide()
        viewModel.observerRequests.observe(viewLifecycleOwner) {
            handleSettingsEvent(it)
        }
        viewModel.result.observe(viewLifecycleOwner) { nfcState ->
            nfcState?.let { state ->
                settingView?.show()
                settingView?.setSummary(requireContext().getPlainString(state.text))
                settingView?.setOnClickListener { onSetupClick(state) }
            }
        }
        setupObservers()
    }

    private fun onSetupClick(state: KeyturnerManageKeypadCodesListViewModel.NfcState) {
        // Devices without NFC get the upselling screen instead of the settings, which would need a
        // keypad id.
        val intent = if (state == KeyturnerManageKeypadCodesListViewModel.NfcState.NFC_NOT_SUPPORTED) {
            ManageKeypadActivity.createNfcUpsellingIntent(requireActivity())
        } else {
            ManageKeypadActivity.createTapToUnlockSettingsIntent(requireActivity(), viewModel.finishStream.value?.keypadId ?: 0)
        }
        manageKeypadLauncher.launch(intent)
    }

    // Detaches the observer (and clears it in the view model) or attaches it to this lifecycle.
    private fun handleSettingsEvent(correctEvent: Event2<AuthViewModel.ObserverRequest>) {
        // Events are consumed once, so a replay after a configuration change does not add or
        // remove the observer a second time.
        if (correctEvent.hasBeenHandled) {
            return
        }
        val correct = correctEvent.contentIfNotHandled
        if (logger.isDebugEnabled) {
            logger.debug("handleBluetoothSettingsCorrect, correct = $correct")
        }
        correct?.run {
            if (shouldDelete) {
                // The view model reference is cleared only after removal, so the loader is not
                // left attached to this lifecycle.
                lifecycle.removeObserver(Objects.requireNonNull(observer))
                viewModel.clearLoaderReference(observer)
            } else {
                lifecycle.addObserver(Objects.requireNonNull(observer))
            }
        }
    }

    companion object
}
