package io.obdavia.ui.fragment.keyturner

import android.os.Bundle
import android.view.View
import io.obdavia.ui.fragment.KeypadCodesFragment
import androidx.fragment.app.viewModels
import io.obdavia.Event2
import io.obdavia.ListFetchListener
import androidx.fragment.app.activityViewModels
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel
import io.obdavia.R
import io.obdavia.getPlainString
import androidx.activity.result.contract.ActivityResultContracts
import io.obdavia.hide
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.show
import io.obdavia.ui.fragment.AuthViewModel
import io.obdavia.ui.view.settings.SettingView
import java.util.Objects

class KeyturnerManageKeypadCodesListFragment : KeypadCodesFragment(), ListFetchListener {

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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyArguments()
    }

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
        viewModel.uiStates.observe(viewLifecycleOwner) { relayUiState(it) }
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

    /** Told when the list starts or ends loading and when the security PIN it uses changed (the pager holding it). */
    private var loadingStateListener: ListFetchListener.LoadingStateListener? = null

    private val hostViewModel by activityViewModels<DeviceAuthorizationsActivityViewModel>()

    fun setListener(listener: ListFetchListener.LoadingStateListener?) {
        loadingStateListener = listener
    }

    override fun getOrigin(): Byte = arguments?.getByte("origin") ?: 0

    /** The pager's security PIN, used for the next requests of the list. */
    fun updateSecurityPin(securityPin: Int) {
        hostViewModel.userId = securityPin
        viewModel.updateSecurityPin(securityPin)
    }

    /**
     * A list opened with newInstance hands its device and PIN to the host's authorizations model, which the list reads:
     * once, when it is created (a PIN given later stays when its view is made again).
     */
    private fun applyArguments() {
        val arguments = arguments ?: return
        if (arguments.containsKey("nukiId")) {
            hostViewModel.deviceId = arguments.getInt("nukiId")
            hostViewModel.userId = arguments.getInt("securityPin")
        }
    }

    /** Passes the list's loading state and security PIN changes on to the pager. */
    private fun relayUiState(event: Event2<AuthViewModel.UiState>?) {
        val listener = loadingStateListener ?: return
        val state = event?.peekContent() ?: return
        if (state.state == AuthViewModel.UiStateType.SECURITY_PIN_UPDATED) {
            state.pin?.let { listener.onSecurityPinChanged(it) }
            return
        }
        val loading = state.currentlyLoading ?: (state.state == AuthViewModel.UiStateType.SHOW_LOADING)
        listener.onLoadingStateChanged(this, loading)
    }

    companion object {
        /** The list for the old device screens' pager: the device, its security PIN and the origin travel as arguments. */
        @JvmStatic
        fun newInstance(nukiId: Int, securityPin: Int, origin: Byte): KeyturnerManageKeypadCodesListFragment =
            KeyturnerManageKeypadCodesListFragment().apply {
                arguments = Bundle().apply {
                    putInt("nukiId", nukiId)
                    putInt("securityPin", securityPin)
                    putByte("origin", origin)
                }
            }
    }
}
