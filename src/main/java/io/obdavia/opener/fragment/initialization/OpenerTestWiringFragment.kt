package io.obdavia.opener.fragment.initialization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.AppTheme
import io.obdavia.BaseFragment
import io.obdavia.DialogHost
import io.obdavia.OpenerCableMappingScreen
import io.obdavia.TitlesImageButtonsScreen
import io.obdavia.opener.viewmodel.OpenerActivityViewModel
import io.obdavia.opener.viewmodel.initialization.OpenerTestWiringViewModel
import io.obdavia.opener.viewmodel.initialization.OpenerTestWiringViewModel.NavigationTarget

/**
 * The opener's wiring test: a prompt that starts the test, the cable mapping to swap the wires
 * when the opener reports them crossed (it runs the test again), and the result. The steps are
 * the view model's navigation targets; its parent navigation leads on in the setup graph.
 */
class OpenerTestWiringFragment : BaseFragment() {

    /** Shared with the activity: the opener's authorization, security PIN and model. */
    private val activityViewModel: OpenerActivityViewModel by activityViewModels()
    private val wiringViewModel: OpenerTestWiringViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The test needs all three; whichever arrives last starts the view model.
        activityViewModel.getOpenerAuthLiveData().observe(viewLifecycleOwner) { initWhenReady() }
        activityViewModel.getSecurityPinLiveData().observe(viewLifecycleOwner) { initWhenReady() }
        activityViewModel.getDeviceLiveData().observe(viewLifecycleOwner) { initWhenReady() }
    }

    private fun initWhenReady() {
        val authorization = activityViewModel.getOpenerAuthLiveData().value ?: return
        val securityPin = activityViewModel.getSecurityPinLiveData().value ?: return
        val deviceModel = activityViewModel.getDeviceLiveData().value ?: return
        wiringViewModel.init(authorization, securityPin, deviceModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                var step by remember { mutableStateOf(NavigationTarget.TEST_WIRING) }
                val testWiringContent by wiringViewModel.testWiringContentFlow.collectAsState()
                val progressContent by wiringViewModel.progressContentFlow.collectAsState()
                val resultContent by wiringViewModel.resultContentFlow.collectAsState()
                val errorDialog by wiringViewModel.errorDialogFlow.collectAsState()
                AppTheme {
                    LaunchedEffect(Unit) {
                        wiringViewModel.navigationEventFlow.collect { step = it }
                    }
                    LaunchedEffect(Unit) {
                        wiringViewModel.parentNavigationFlow.collect { navigate(it) }
                    }
                    errorDialog?.let { DialogHost(it) }
                    when (step) {
                        NavigationTarget.TEST_WIRING -> TitlesImageButtonsScreen(testWiringContent)
                        NavigationTarget.SWAP_WIRES -> OpenerCableMappingScreen(progressContent)
                        NavigationTarget.RESULT -> TitlesImageButtonsScreen(resultContent)
                    }
                }
            }
        }
    }

    /** A destination the graph does not know leaves this screen where it is. */
    private fun navigate(destination: Int) {
        try {
            findNavController().navigate(destination)
        } catch (ignore: Exception) {
        }
    }
}
