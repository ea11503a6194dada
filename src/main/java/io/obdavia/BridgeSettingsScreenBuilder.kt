/*
 * Builds the bridge settings screen from the admin settings view model's bridge state. It adds a
 * state row only when that state has a state text, then always adds a row that navigates to the
 * bridge destination through the activity view model.
 */
package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel

/**
 * Builds the smart lock's bridge settings screen: the bridge state the last bridge check found
 * (when there is one), then the row that opens the bridge screen.
 */
class BridgeSettingsScreenBuilder(
    private val activity: Activity,
    private val activityViewModel: SmartlockAdminSettingsActivityViewModel,
    private val viewModel: SmartLockAdminSettingsViewModel,
    private val resources: Resources = activity.resources
) {

    /**
     * Each call builds a new screen from the bridge state at that moment, so later state changes
     * need another build.
     */
    fun build(): SettingScreen {
        val screen = SettingScreen(resources.getString(ResourceIds.features_bridge), ArrayList(), false)
        val state = viewModel.bridgeState
        // The optional no-internet and description strings are resolved only when present and are
        // otherwise passed as null.
        state.stateText?.let { stateText ->
            screen.settings.add(
                SettingItem(
                    title = resources.getString(stateText.resId),
                    action = SettingBridgeState(
                        connectionStateColor = state.stateColor,
                        connectionStateText = resources.getString(stateText.resId),
                        noInternetString = state.noInternetText?.let { resources.getString(it.resId) },
                        furtherInfoString = state.descriptionText?.let { resources.getString(it.resId) }
                    )
                )
            )
        }
        screen.settings.add(
            SettingItem(
                title = resources.getString(ResourceIds14.bridge),
                onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.BRIDGE) }
            )
        )
        return screen
    }
}
