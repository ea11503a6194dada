/*
 * Shows a smart lock's Wi-Fi expert settings as a Compose screen hosted in a fragment. Each time
 * the host activity's view model publishes an authorization, the fragment's own view model reads
 * the Wi-Fi configuration and passes the result back through updateWifiConfig. The activity view
 * model's Wi-Fi configuration LiveData then feeds that configuration into the fragment view model,
 * whose StateFlows drive the dialogs and option controls. Every change made on screen goes
 * straight to a setter on the fragment view model.
 */
package io.obdavia.smartlock.wifi.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import io.obdavia.BroadcastFilterList
import io.obdavia.DialogHost
import io.obdavia.DialogState2
import io.obdavia.ProgressDialog2
import io.obdavia.ErrorDialogData
import io.obdavia.AppTheme
import io.obdavia.InjectableSmartLockFragment
import io.obdavia.PowerSavingModeSelection
import io.obdavia.PowerSavingToggle
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.ServerSignalToggle
import io.obdavia.ServerSkipSelection
import io.obdavia.SettingsGroupHeader
import io.obdavia.SettingsHeaderData
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiConfigurationActivityViewModel
import io.obdavia.smartlock.wifi.viewmodel.SmartlockWifiExpertSettingsViewModel
import kotlinx.coroutines.flow.StateFlow

class SmartLockWifiExpertSettingsFragment : InjectableSmartLockFragment() {
    /**
     * Scoped to the host activity, so this is the same instance any other fragment of that
     * activity obtains through activityViewModels, and it carries the authorization, security type
     * and Wi-Fi configuration.
     */
    private val activityViewModel: SmartlockWifiConfigurationActivityViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so its option state lives as long as the fragment rather than the
     * activity.
     */
    val expertViewModel: SmartlockWifiExpertSettingsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and are registered again on each onCreateView; every new authorization triggers a fresh
        // read with the activity's current security type.
        activityViewModel.getAuthLiveData().observe(viewLifecycleOwner) { authorization ->
            expertViewModel.readWifiConfig(authorization, activityViewModel.securityType) { wifiConfig ->
                activityViewModel.updateWifiConfig(wifiConfig)
            }
        }

        // Closes the loop: a configuration read above comes back through the activity view model
        // and reaches the fragment view model here, along with any other value posted to that
        // LiveData.
        activityViewModel.wifiConfigLiveData.observe(viewLifecycleOwner) {
            expertViewModel.updateFromWifiConfig(it)
        }

        // The ComposeView is the fragment's entire view and uses the fragment's context, so this
        // method needs the fragment to be attached.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Only the StateFlow objects are passed, not their values, so the screen
                    // collects them itself and recomposes when they change.
                    WifiExpertSettingsScreen(
                        expertViewModel.progressState,
                        expertViewModel.errorDialogState,
                        expertViewModel.broadcastFilterOptions,
                        expertViewModel.dtimSkipOptions,
                        expertViewModel.sseSkipOptions,
                        expertViewModel.powerSavingOptions,
                        expertViewModel.activePingState)
                }
            }
        }
    }

    /**
     * Draws the progress and error dialogs when their flows hold a value, above a scrolling column
     * that holds a header and five setting controls separated by spacers. Each control receives
     * its flow of options and forwards user input to the matching expert view model setter, so the
     * view model stays the single owner of the selected values.
     */
    @Composable
    fun WifiExpertSettingsScreen(
        progressDialogData: StateFlow<DialogState2?>,
        errorDialogData: StateFlow<ErrorDialogData?>,
        broadcastFilterOptions: StateFlow<List<SmartlockWifiExpertSettingsViewModel.BroadcastFilterOption>>,
        dtimSkipOptions: StateFlow<List<SmartlockWifiExpertSettingsViewModel.DtimSkipOption>>,
        sseSkipOptions: StateFlow<List<SmartlockWifiExpertSettingsViewModel.SseSkipOption>>,
        powerSavingOptions: StateFlow<List<SmartlockWifiExpertSettingsViewModel.PowerSavingOption>>,
        serverSignalResponseOption: StateFlow<SmartlockWifiExpertSettingsViewModel.ServerSignalResponseOption?>) {
        // The delegated local shadows the parameter of the same name; collectAsState yields the
        // current value and recomposes this function on each emission.
        val progressDialogData by progressDialogData.collectAsState()
        // A null state means no progress dialog is shown; emitting null again removes it.
        progressDialogData?.let {
            ProgressDialog2(it)
        }

        val errorDialogData by errorDialogData.collectAsState()
        // Same pattern as the progress dialog: null hides the error dialog, and a non-null value
        // is shown through DialogHost.
        errorDialogData?.let {
            DialogHost(dialogData = it)
        }

        // Vertical scrolling keeps all five controls reachable when the screen is too short to fit
        // them.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The start padding is a fixed 4 dp, while the other three edges use the spacing
            // dimension resources.
            SettingsGroupHeader(
                SettingsHeaderData(stringResource(id = R.string.nuki_panda_wifi_configuration_expert_settings_title)),
                modifier = Modifier.padding(
                    start = 4.dp,
                    top = dimensionResource(id = R.dimen.spacing_m),
                    bottom = dimensionResource(id = R.dimen.spacing_m),
                    end = dimensionResource(id = R.dimen.spacing_xs)))

            // Spacer
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spacing_m)))

            // Broadcast filter
            BroadcastFilterList(
                options = broadcastFilterOptions,
                onOptionChanged = {
                    expertViewModel.setBroadcastFilter(it)
                }
            )

            // Spacer
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spacing_m)))

            // DTIM skip
            PowerSavingToggle(
                options = dtimSkipOptions,
                onOptionChanged = {
                    expertViewModel.setDtimSkip(it)
                }
            )

            // Spacer
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spacing_m)))

            // SSE skip
            ServerSkipSelection(
                sseSkipOptions = sseSkipOptions,
                onOptionSelected = {
                    expertViewModel.setSseSkip(it)
                }
            )

            // Spacer
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spacing_m)))

            // Power Saving Mode
            PowerSavingModeSelection(
                powerSavingOptions = powerSavingOptions,
                onOptionSelected = {
                    expertViewModel.setPowerSafe(it)
                }
            )

            // Spacer
            Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.spacing_m)))

            // Server Signal Toggle
            ServerSignalToggle(
                serverSignalResponseOption = serverSignalResponseOption,
                onSwitchChanged = { activePing ->
                    expertViewModel.setActivePing(activePing)
                }
            )
        }
    }
}
