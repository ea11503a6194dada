/*
 * Shows a Compose screen for a device's missing code, and opens a prefilled service ticket form
 * when the screen asks for one. The activity-scoped configuration view model drives it. Each
 * matter state it emits passes that config's device id to this fragment's own view model through
 * init. That view model then supplies the screen state and the ticket events.
 */
package io.obdavia.matter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.AppTheme
import io.obdavia.BaseFragment
import io.obdavia.SupportTicketConfig
import io.obdavia.help.ui.activity.CreateServiceTicketActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.matter.viewmodel.MatterMissingCodeViewModel
import io.obdavia.TitlesImageButtonsScreen

class MatterMissingCodeFragment : BaseFragment() {

    /**
     * Scoped to the hosting activity, so this fragment reads the same matter state instance as the
     * activity.
     */
    private val configViewModel by activityViewModels<MatterConfigurationActivityViewModel>()
    private val missingCodeViewModel by viewModels<MatterMissingCodeViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Recomposes on every state change; while the value is null nothing is drawn.
                    val state = missingCodeViewModel.state.collectAsState()

                    // Opens the support ticket form whenever the view model requests it.
                    LaunchedEffect(Unit) {
                        // Keyed on Unit, so collection starts once when this content enters
                        // composition and is cancelled when it leaves.
                        missingCodeViewModel.events.collect {
                            openServiceTicket(it)
                        }
                    }

                    state.value?.let {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) { TitlesImageButtonsScreen(it) }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed; every delivered
        // value calls init again, including the current one on re-observation.
        configViewModel.matterStateLiveData.observe(viewLifecycleOwner) { configChangeEvent ->
            missingCodeViewModel.init(configChangeEvent.config().deviceId)
        }
    }

    private fun openServiceTicket(prefilledSupportTicketData: SupportTicketConfig) {
        // requireContext throws if the fragment is detached.
        startActivity(CreateServiceTicketActivity.createIntent(requireContext(), prefilledSupportTicketData))
    }
}
