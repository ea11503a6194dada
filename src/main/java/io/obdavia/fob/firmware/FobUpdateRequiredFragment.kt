/*
 * Shows a Compose screen, hosted in a view-binding layout, that offers to navigate to the firmware
 * upgrade destination or to reboot the fob. System back and the screen's back action both call
 * rebootFob with the authorizations value read once when the view is created. The pairing view
 * model's state drives the dialogs and, once it reports finish, closes the host activity.
 */
package io.obdavia.fob.firmware

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import io.obdavia.AppTheme
import androidx.activity.OnBackPressedCallback
import io.obdavia.BaseFragment
import io.obdavia.FobPairingUpdateRequiredScreen
import io.obdavia.FragmentUpdateRequiredBinding
import io.obdavia.ResourceIds9
import io.obdavia.fob.FobViewModel

class FobUpdateRequiredFragment : BaseFragment() {

    private var _binding: FragmentUpdateRequiredBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView assigns _binding.
     */
    private val binding get() = checkNotNull(_binding)

    private val fobViewModel: FobViewModel by activityViewModels()
    private val pairingViewModel: FobPairingUpdateRequiredViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUpdateRequiredBinding.inflate(inflater, container, false)

        // Read once here, so later changes to authorizations do not reach either reboot call.
        val helper = fobViewModel.authorizations.value
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                pairingViewModel.rebootFob(helper)
            }
        }
        // Enabled from the start, so it replaces the default back handling, and it is removed when
        // the fragment's view lifecycle ends.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        val composeView = binding.composeView
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            val uiState by pairingViewModel.uiState.collectAsState()
            // Comparing with true only finishes on an explicit true, and the check runs on every
            // recomposition.
            if (uiState.finish == true)
                requireActivity().finish()

            AppTheme {
                FobPairingUpdateRequiredScreen(
                    onNext = {
                        val args = bundleOf("origin" to "UPGRADE_FIRMWARE")
                        composeView.findNavController()
                            .navigate(ResourceIds9.upgradeFirmwareDestination, args)
                    },
                    popBackStack = {
                        pairingViewModel.rebootFob(helper)
                    },
                    dialogState = uiState.alertDialogData,
                    errorDialogData = uiState.errorDialogData
                )
            }
        }
        return binding.root
    }
}
