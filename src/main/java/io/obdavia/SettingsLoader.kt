package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.ui.fragment.box.adminsettings.BoxAdminSettingsViewModel
import io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel

/**
 * Builds the box admin settings screen from the current view model state; items appear in the
 * order they are added: name, location, security PIN, subscriptions.
 */
class SettingsLoader(val activity: Activity, val activityViewModel: BoxAdminSettingsActivityViewModel,
    val viewModel: BoxAdminSettingsViewModel, private val resources: Resources = activity.resources) {
    fun load(): SettingScreen {
        return SettingScreen(
                title = resources.getString(LabelRes.settings_title),
                settings = arrayListOf<SettingItem>().apply {
                    add(SettingItem(title = resources.getString(LabelRes.device_name), label = viewModel.auth.name,
                            onClick = { viewModel.showNameDialog() }))

                    // The last three items navigate through the activity view model rather than
                    // acting themselves.
                    add(SettingItem(title = resources.getString(LabelRes.location_title),
                            onClick = { activityViewModel.navigateTo(BoxAdminSettingsActivityViewModel.AdminSetting.LOCATION) }))

                    add(SettingItem(title = resources.getString(LabelRes.security_pin),
                            onClick = { activityViewModel.navigateTo(BoxAdminSettingsActivityViewModel.AdminSetting.SECURITY_PIN) }))

                    add(SettingItem(title = resources.getString(LabelRes.manage_subscriptions),
                            onClick = { activityViewModel.navigateTo(BoxAdminSettingsActivityViewModel.AdminSetting.MANAGE_SUBSCRIPTIONS) }))
                },
                showSearchBar = true
        )
    }
}
