/*
 * Builds the lock speed settings screen as a header row followed by one row each for slow,
 * standard and fast, in that order. Every row takes its enabled state from isPinChangeAllowed.
 * Each speed row reads the current speed once, while it is being built, so its check mark shows
 * the state at build time. A click on a row writes the choice back through setLockSpeed.
 */
package io.obdavia.ui.fragment.keyturner.adminsettings

import android.content.res.Resources
import io.obdavia.ResourceIds14
import io.obdavia.ResourceIds3
import io.obdavia.SettingItem
import io.obdavia.SettingScreen
import io.obdavia.SettingActionTitle
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel

class AdminSettingsItemsBuilder(
    val viewModel: SmartLockAdminSettingsViewModel,
    val activityViewModel: SmartlockAdminSettingsActivityViewModel,
    private val resources: Resources
) {

    fun createSettingsItems(): SettingScreen {
        val screen = SettingScreen(resources.getString(ResourceIds14.lock_speed_title), ArrayList(), false)
        // The header goes in first so it sits above the speed rows it labels, and it follows the
        // same PIN rule as those rows.
        screen.settings.add(
            SettingItem(
                title = resources.getString(ResourceIds14.lock_speed_header),
                action = SettingActionTitle(),
                enabled = viewModel.isPinChangeAllowed()
            )
        )
        screen.settings.add(
            createLockSpeedItem(
                title = resources.getString(ResourceIds14.lock_speed_slow),
                subtitle = resources.getString(ResourceIds14.lock_speed_slow_description),
                speed = SmartLockAdminSettingsViewModel.LockSpeed.SLOW
            )
        )
        screen.settings.add(
            createLockSpeedItem(
                title = resources.getString(ResourceIds14.lock_speed_standard),
                subtitle = resources.getString(ResourceIds14.lock_speed_standard_description),
                speed = SmartLockAdminSettingsViewModel.LockSpeed.STANDARD
            )
        )
        screen.settings.add(
            createLockSpeedItem(
                title = resources.getString(ResourceIds14.lock_speed_fast),
                subtitle =  resources.getString(ResourceIds14.lock_speed_fast_description),
                speed = SmartLockAdminSettingsViewModel.LockSpeed.FAST
            )
        )
        return screen
    }

    private fun createLockSpeedItem(
        title: String,
        subtitle: String,
        speed: SmartLockAdminSettingsViewModel.LockSpeed
    ): SettingItem {
        // The match compares speed.value rather than the enum constant itself. If the current
        // speed matches none of the three values, every row gets 0 and none shows the icon.
        return SettingItem(
            title = title,
            subtitle = subtitle,
            // the currently configured speed is marked with an icon
            endIcon = if (viewModel.currentSpeed().value == speed.value) ResourceIds3.ic_check else 0,
            onClick = { viewModel.setLockSpeed(speed) },
            enabled = viewModel.isPinChangeAllowed()
        )
    }
}
