/*
 * Builds the opener's services settings screen as three rows, each tapping through to a navigation
 * destination of the opener admin settings activity's view model. The rows are added in place to
 * the screen's own list.
 */
package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel

/**
 * Builds the opener's services screen: web account, push notifications and Alexa, each opened by
 * the admin settings activity.
 */
class ServicesSettingsMenu(
    private val activity: Activity,
    private val activityViewModel: OpenerAdminSettingsActivityViewModel,
    private val viewModel: OpenerAdminSettingsViewModel,
    private val resources: Resources = activity.resources
) {

    /**
     * The screen starts with an empty list, which apply then fills; its third constructor argument
     * is passed as false. The title and texts are read from resources on each call.
     */
    fun buildItems(): SettingScreen =
        SettingScreen(resources.getString(ResourceIds14.section_title_services), ArrayList(), false).apply {
            // Order of adding is the display order: web account first, then push settings, then
            // Alexa.
            settings.add(SettingItem(resources.getString(ResourceIds14.nuki_web), icon = ResourceIds3.ic_nuki_web, onClick = {
                activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.NUKI_WEB)
            }))
            settings.add(SettingItem(resources.getString(ResourceIds14.push_settings), icon = ResourceIds3.ic_push_settings, onClick = {
                activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.PUSH_SETTINGS)
            }))
            settings.add(SettingItem(resources.getString(ResourceIds14.alexa), icon = ResourceIds3.ic_alexa, onClick = {
                activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.ALEXA)
            }))
        }
}
