/*
 * Shows a Compose screen inside this fragment's view that offers a firmware update check or a
 * keypad reboot. The update choice posts an action to the activity-scoped view model. The reboot
 * choice and the back button both call the fragment-scoped view model with the device info read
 * when the view is created. Once its UI state reports completion, the activity finishes.
 */
package io.obdavia.keypad.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.AppTheme
import androidx.activity.OnBackPressedCallback
import io.obdavia.KeypadPairingUpdateRequiredBinding
import io.obdavia.FobPairingUpdateRequiredScreen
import io.obdavia.KeypadPairingUpdateRequiredFragmentBase
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel
import io.obdavia.keypad.viewmodel.KeypadPairingUpdateRequiredViewModel

class KeypadPairingUpdateRequiredFragment : KeypadPairingUpdateRequiredFragmentBase() {
    private var _binding: KeypadPairingUpdateRequiredBinding? = null

    private val activityViewModel: KeypadActivityViewModel by activityViewModels()
    /**
     * ownerProducer returning this scopes the view model to the fragment, so its state is not
     * shared with the activity.
     */
    private val pairingViewModel: KeypadPairingUpdateRequiredViewModel by viewModels(ownerProducer = { this })

    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = KeypadPairingUpdateRequiredBinding.inflate(inflater, container, false)

        // Read once; if the LiveData is null or has no value yet, every reboot call receives null.
        val deviceInfo = activityViewModel.keypadAuthLiveData?.value

        // Back navigation does the same as the secondary action of the screen
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                pairingViewModel.rebootKeypad(deviceInfo)
            }
        }
        // Binding the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not stack handlers.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)

        with(binding.composeView) {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val uiState by pairingViewModel.uiState.collectAsState()
                // This check runs on each recomposition while completed stays true, so finish can
                // be called more than once.
                if (uiState.completed) {
                    requireActivity().finish()
                }
                AppTheme {
                    FobPairingUpdateRequiredScreen(
                        { activityViewModel.postAction(KeypadActivityViewModel.ViewAction.CHECK_FOR_FIRMWARE_UPDATE_FROM_UPGRADE) },
                        { pairingViewModel.rebootKeypad(deviceInfo) },
                        dialogState = uiState.dialog,
                        errorDialogData = uiState.error
                    )
                }
            }
        }
        return binding.root
    }
}
