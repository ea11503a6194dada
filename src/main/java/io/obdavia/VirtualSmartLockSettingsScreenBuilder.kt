/*
 * Builds a settings screen with a search bar and four entries, read from the view model's
 * authorization and the activity's resources. The bridge ID row shows the formatted id and copies
 * it to the clipboard on tap. The PIN and subscription rows ask the activity view model to
 * navigate to their admin setting. Each call builds a fresh list. Displayed values are read at
 * build time, but click lambdas read viewModel.auth only when they run.
 */
package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.ui.fragment.box.adminsettings.virtualsmartlock.VirtualSmartLockAdminSettingsViewModel
import io.obdavia.viewmodel.BoxAdminSettingsActivityViewModel

/**
 * resources defaults to the activity's own, and every title below is read from it.
 */
class VirtualSmartLockSettingsScreenBuilder(val activity: Activity, val activityViewModel: BoxAdminSettingsActivityViewModel,
    val viewModel: VirtualSmartLockAdminSettingsViewModel, private val resources: Resources = activity.resources) {
    fun buildSettingsScreen(): SettingScreen {
        return SettingScreen(
                title = resources.getString(LabelRes.settings_title),
                settings = arrayListOf<SettingItem>().apply {
                    add(SettingItem(title = resources.getString(LabelRes.device_name), label = viewModel.auth.name))

                    add(SettingItem(title = resources.getString(LabelRes.bridge_id),
                            valueText = BridgeIdHelper().format(viewModel.auth.bridgeId),
                            onClick = { BridgeIdHelper().copyToClipboard(activity, LabelRes.bridge_id, viewModel.auth.bridgeId) }))

                    add(SettingItem(title = resources.getString(LabelRes.security_pin),
                            onClick = { activityViewModel.navigateTo(BoxAdminSettingsActivityViewModel.AdminSetting.SECURITY_PIN) }))

                    add(SettingItem(title = resources.getString(LabelRes.manage_subscriptions),
                            onClick = { activityViewModel.navigateTo(BoxAdminSettingsActivityViewModel.AdminSetting.MANAGE_SUBSCRIPTIONS) }))
                },
                showSearchBar = true
        )
    }
}
