/*
 * Turns string resources into a three-row settings screen with no search bar, whose rows hold only
 * navigation callbacks into the admin settings view model.
 */
package io.obdavia

import android.content.res.Resources
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel

/**
 * Builds the smart lock's web integrations screen: web account, Alexa and Google Home, in that
 * order. Each item navigates through the activity view model rather than acting itself.
 */
class WebIntegrationsSettingsScreenBuilder(
    val activityViewModel: SmartlockAdminSettingsActivityViewModel,
    private val resources: Resources
) {

    /**
     * Each call reads the strings again and builds a new list with new lambdas; the lambdas
     * capture activityViewModel and run only when a row is tapped.
     */
    fun build(): SettingScreen {
        return SettingScreen(
            title = resources.getString(R.string.web_integrations_title),
            settings = arrayListOf<SettingItem>().apply {
                // Rows show in the order they are added, so moving an add call reorders the
                // screen.
                add(
                    SettingItem(
                        title = resources.getString(R.string.nuki_web_title),
                        onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.NUKI_WEB) }
                    )
                )
                add(
                    SettingItem(
                        title = resources.getString(R.string.alexa),
                        onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.ALEXA) }
                    )
                )
                // Each row sends its own Destination value; adding a row means adding an item here
                // and a matching destination in the view model.
                add(
                    SettingItem(
                        title = resources.getString(R.string.google_home_label),
                        onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.GOOGLE_HOME) }
                    )
                )
            },
            showSearchBar = false
        )
    }
}
