package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.NavigationViewModel.NavigationDestination
import io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel

/**
 * Builds the smart door's general settings screen: the door's location, its knob state and its
 * technical information, each opened by the admin settings activity.
 */
class GeneralSettingsBuilder(
    private val activity: Activity,
    private val activityViewModel: NavigationViewModel,
    private val viewModel: SmartDoorAdminSettingsViewModel,
    private val resources: Resources = activity.resources
) {

    fun build(): SettingScreen = SettingScreen(
        title = resources.getString(R.string.OpenersModeTitle),
        settings = arrayListOf<SettingItem>().apply {
            add(SettingItem(title = resources.getString(R.string.device_config_location),
                onClick = { activityViewModel.navigate(NavigationDestination.LOCATION) }))
            add(SettingItem(title = resources.getString(R.string.door_general_knob_state),
                onClick = { activityViewModel.navigate(NavigationDestination.KNOB_STATE) }))
            add(SettingItem(title = resources.getString(R.string.door_general_technical_info),
                onClick = { activityViewModel.navigate(NavigationDestination.TECHNICAL_INFO) }))
        }
    )
}
