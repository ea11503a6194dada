/*
 * Runs a direct Wi-Fi scan when the screen appears and follows its result in Compose. Auth data
 * and the security type come from the view model shared with the activity, while scan state lives
 * in a fragment-scoped view model. Navigate moves to the Wi-Fi set-up destination, Close finishes
 * the activity, and any other state is drawn.
 */
package io.obdavia.smartlock.wifi.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.AppTheme
import io.obdavia.BaseFragment
import io.obdavia.FragmentSmartlockWifiScanDirectlyBinding
import io.obdavia.R
import io.obdavia.smartlock.wifi.ui.fragment.ScanStateContent
import io.obdavia.smartlock.wifi.viewmodel.ScanState
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel
import io.obdavia.smartlock.wifi.viewmodel.StartWifiScanDirectlyViewModel

class SmartlockWifiScanDirectlyFragment : BaseFragment() {

    private var bindingValue: FragmentSmartlockWifiScanDirectlyBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it elsewhere throws.
     */
    private val binding get() = bindingValue!!

    private val viewModel: SmartlockWifiConfigurationActivityViewModel
            by activityViewModels()

    /**
     * Fragment-scoped, so each new fragment instance starts with fresh scan state.
     */
    private val scanViewModel: StartWifiScanDirectlyViewModel
            by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bindingValue = FragmentSmartlockWifiScanDirectlyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingValue = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.composeView.setContent {
            // Recomposes this content on every state emission.
            val state = scanViewModel.stateFlow.collectAsState()

            // collectAsState returns a remembered State, so this key stays the same and the scan
            // starts once per entry into composition, not on each emission.
            LaunchedEffect(state) {
                // Passes the auth LiveData's current value, which is null if nothing has been set
                // yet.
                scanViewModel.scanWifi(viewModel.getAuthLiveData().value, viewModel.securityType)
            }

            // Navigate and Close act during composition; any other state is drawn by
            // ScanStateContent. Navigate is taken once (the state is set back to Idle), so a view
            // made anew, back from the Wi-Fi set-up, does not navigate again.
            when (state.value) {
                is ScanState.Navigate -> {
                    scanViewModel.emitState(ScanState.Idle)
                    findNavController().navigate(R.id.startSetUpWifi)
                }
                is ScanState.Close -> requireActivity().finish()
                else -> {
                    AppTheme {
                        ScanStateContent(state = state.value)
                    }
                }
            }
        }
    }
}
