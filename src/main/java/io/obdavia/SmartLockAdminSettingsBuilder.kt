/*
 * Builds the searchable smart home admin settings screen, which shows a help icon. The screen
 * holds a header kept out of search, a Matter entry, an integrations heading with a badge, an MQTT
 * entry and a web integrations entry, in that order. The Matter and MQTT entries navigate to their
 * destinations through the activity view model. The web integrations entry shows the settings of
 * the view model's web integrations screen as its sub items. When clicked, it makes that screen
 * current and then navigates to the generic sub screen. Strings come from the activity's resources
 * unless another Resources is given.
 */
package io.obdavia

import android.app.Activity
import android.content.res.Resources
import androidx.compose.ui.unit.dp
import io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel

class SmartLockAdminSettingsBuilder(
    private val activity: Activity,
    val activityViewModel: SmartlockAdminSettingsActivityViewModel,
    val viewModel: SmartLockAdminSettingsViewModel,
    private val resources: Resources = activity.resources,
) {

    fun createSettingsItems() =
        SettingScreen(
            title = resources.getString(R.string.smart_home_section_title),
            settings = ArrayList(),
            showSearchBar = true,
            helpArticleId = 14596795148561L,
            showHelpIcon = true,
        ).apply {
            settings.add(
                SettingItem(
                    title = resources.getString(R.string.smart_home_header_title),
                    restriction = SearchExcludedSetting3(),
                ),
            )
            // Matter and web integrations icons are drawn at 28 dp, while MQTT keeps the item's
            // default size.
            settings.add(
                SettingItem(
                    title = resources.getString(R.string.matter_title),
                    summary = resources.getString(R.string.matter_summary),
                    icon = R.drawable.ic_matter,
                    iconSize = 28f.dp,
                    onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.MATTER) },
                ),
            )
            settings.add(
                SettingItem(
                    title = resources.getString(R.string.integrations_title),
                    restriction = ItemBadge(),
                ),
            )
            settings.add(
                SettingItem(
                    title = resources.getString(R.string.mqtt_title),
                    summary = resources.getString(R.string.mqtt_summary),
                    icon = R.drawable.ic_mqtt,
                    onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.MQTT) },
                ),
            )
            settings.add(
                SettingItem(
                    title = resources.getString(R.string.web_integrations_title),
                    summary = resources.getString(R.string.web_integrations_summary),
                    icon = R.drawable.ic_web_integrations,
                    iconSize = 28f.dp,
                    subItems = viewModel.configureWebIntegrationsSettingsScreen.settings,
                    onClick = {
                        viewModel.currentSettingsScreen = viewModel.configureWebIntegrationsSettingsScreen
                        viewModel.navigateTo(AdminSettingsViewModel.ScreenNames.subScreen)
                    },
                ),
            )
        }
}
