/*
 * Builds the smart door's services settings screen as three rows: web account, push notifications
 * and Alexa. Each row has a title, an icon and a click action. A click only asks the navigation
 * view model to go to a destination.
 */
package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.NavigationViewModel.NavigationDestination
import io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel

/**
 * Builds the smart door's services screen: web account, push notifications and Alexa, each opened
 * by the admin settings activity.
 */
class ServicesSettingsBuilder(
    private val activity: Activity,
    private val activityViewModel: NavigationViewModel,
    private val viewModel: SmartDoorAdminSettingsViewModel,
    private val resources: Resources = activity.resources
) {

    /**
     * Each call builds a new screen, so the titles are read from resources at that moment and the
     * rows always come in this order.
     */
    fun build(): SettingScreen = SettingScreen(
        title = resources.getString(R.string.SettingsOptionsServicesTitle),
        settings = arrayListOf<SettingItem>().apply {
            // The click does no work itself: it hands NUKI_WEB to the navigation view model, and
            // the destination is handled outside this class.
            add(SettingItem(title = resources.getString(R.string.NukiWebTitle), iconResourceId = R.drawable.admin_nuki_dot_com_select,
                onClick = { activityViewModel.navigate(NavigationDestination.NUKI_WEB) }))
            add(SettingItem(title = resources.getString(R.string.PushServiceTitle), iconResourceId = R.drawable.admin_push_notifications,
                onClick = { activityViewModel.navigate(NavigationDestination.PUSH_NOTIFICATIONS) }))
            add(SettingItem(title = resources.getString(R.string.AlexaTitle), iconResourceId = R.drawable.admin_amazon_alexa,
                onClick = { activityViewModel.navigate(NavigationDestination.ALEXA_APP_LINKING) }))
        }
    )
}
