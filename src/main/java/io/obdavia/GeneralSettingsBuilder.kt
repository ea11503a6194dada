/*
 * Turns string resources and the admin view model's authorization into a SettingScreen of eight
 * items, each of whose clicks calls NavigationViewModel.navigate with its own destination. Nothing
 * is navigated while building; the lambdas only capture activityViewModel and run on click. Only
 * the firmware and data report items carry subtitles.
 */
package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.NavigationViewModel.NavigationDestination
import io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel

/**
 * Builds the smart door's general settings screen: the door's location, its knob state, its
 * technical information, firmware update, security PIN, data report, deactivation and factory
 * reset, each opened by the admin settings activity.
 */
class GeneralSettingsBuilder(
    private val activity: Activity,
    private val activityViewModel: NavigationViewModel,
    private val viewModel: SmartDoorAdminSettingsViewModel,
    private val resources: Resources = activity.resources
) {

    /**
     * The list is filled in display order, so inserting an item here changes its position on the
     * screen. Each build call creates a new list and new lambdas.
     */
    fun build(): SettingScreen = SettingScreen(
        title = resources.getString(R.string.OpenersModeTitle),
        settings = arrayListOf<SettingItem>().apply {
            add(SettingItem(title = resources.getString(R.string.device_config_location),
                onClick = { activityViewModel.navigate(NavigationDestination.LOCATION) }))
            add(SettingItem(title = resources.getString(R.string.door_general_knob_state),
                onClick = { activityViewModel.navigate(NavigationDestination.KNOB_STATE) }))
            add(SettingItem(title = resources.getString(R.string.door_general_technical_info),
                onClick = { activityViewModel.navigate(NavigationDestination.TECHNICAL_INFO) }))
            // The firmware subtitle is formatted from viewModel.auth.currentFirmwareVersion once,
            // when build runs, so a later firmware change shows only after build is called again.
            add(SettingItem(title = resources.getString(R.string.str_settings_general_fw_label),
                subtitle = resources.getString(R.string.txt_firmware, FirmwareVersions.format(viewModel.auth.currentFirmwareVersion)),
                onClick = { activityViewModel.navigate(NavigationDestination.FIRMWARE_UPDATE) }))
            add(SettingItem(title = resources.getString(R.string.security_pin_item_title),
                onClick = { activityViewModel.navigate(NavigationDestination.SECURITY_PIN) }))
            // The data report subtitle is a fixed string, unlike the firmware one, which depends
            // on the device.
            add(SettingItem(title = resources.getString(R.string.report_data_title),
                subtitle = resources.getString(R.string.report_data_subtitle),
                onClick = { activityViewModel.navigate(NavigationDestination.DATA_REPORT) }))
            add(SettingItem(title = resources.getString(R.string.door_general_deactivation),
                onClick = { activityViewModel.navigate(NavigationDestination.DEACTIVATION) }))
            // The factory reset item is last and leads to the RESET_DEVICE destination. The
            // resources default is taken from the activity when the builder is constructed.
            add(SettingItem(title = resources.getString(R.string.factory_reset),
                onClick = { activityViewModel.navigate(NavigationDestination.RESET_DEVICE) }))
        }
    )
}
