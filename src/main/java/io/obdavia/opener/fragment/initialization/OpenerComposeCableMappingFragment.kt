/*
 * Shows a Compose cable-mapping screen inside a fragment. The activity-scoped view model supplies
 * the device, which is passed to the fragment-scoped cable view model's init. That view model's
 * uiState drives the screen, and its navigationFlow emits navigation action ids that the fragment
 * hands to the nav controller. Navigation events from the activity view model pop this screen.
 */
package io.obdavia.opener.fragment.initialization

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import io.obdavia.AppTheme
import io.obdavia.BaseFragment
import io.obdavia.OpenerCableMappingScreen
import io.obdavia.opener.viewmodel.OpenerActivityViewModel
import io.obdavia.opener.viewmodel.initialization.OpenerComposeCableMappingViewModel

class OpenerComposeCableMappingFragment : BaseFragment() {

    private val activityViewModel: OpenerActivityViewModel by activityViewModels()
    private val cableViewModel: OpenerComposeCableMappingViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every device value emitted while the view is alive calls init again, so a new device
        // re-initialises the cable view model.
        activityViewModel.getDeviceLiveData().observe(viewLifecycleOwner) { device ->
            cableViewModel.init(device)
        }
        activityViewModel.getNavigationEvents().observe(viewLifecycleOwner) { event ->
            event.getContent() ?: return@observe
            findNavController().popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val uiState by cableViewModel.uiState.collectAsState()
                AppTheme {
                    // The Unit key starts this collection once when it enters composition and
                    // cancels it when it leaves, so actions are collected only while the screen is
                    // composed.
                    LaunchedEffect(Unit) {
                        cableViewModel.navigationFlow.collect { action ->
                            navigate(action)
                        }
                    }
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Nothing is drawn until the view model publishes a non-null state.
                        uiState?.let { state ->
                            OpenerCableMappingScreen(state)
                        }
                    }
                }
            }
        }
    }

    private fun navigate(action: Int) {
        // Any exception from finding the controller or navigating is caught and discarded, so an
        // action that cannot be performed is dropped.
        try {
            findNavController().navigate(action)
        } catch (ignore: Exception) {
        }
    }
}
