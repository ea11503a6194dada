/*
 * Builds the opener's admin settings menu as one SettingScreen whose settings list is filled in
 * display order with rows, section dividers and a continuous-mode switch. Rows for general, button
 * LED and fob settings open in-place sub-screens: they set viewModel.currentSettingsScreen and
 * then navigate to subScreen. The other rows pass a destination to the activity view model.
 * Enabled flags, the switch state and the optional image are read from the view model and its auth
 * once, when buildMenu runs, so a changed state shows only in a newly built menu.
 */
package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel

internal class OpenerAdminSettingsMenu(
    private val activity: Activity,
    private val activityViewModel: OpenerAdminSettingsActivityViewModel,
    private val viewModel: OpenerAdminSettingsViewModel,
    private val resources: Resources = activity.resources
) {

    /**
     * Read from the resources once, at construction; getStringArray returns plain strings, while
     * getTextArray keeps any styled text.
     */
    private val stringArrayFirst = resources.getStringArray(ArrayIds.string_array_first)
    private val textArrayFirst = resources.getTextArray(ArrayIds.text_array_first)
    private val stringArraySecond = resources.getStringArray(ArrayIds.string_array_second)
    private val textArraySecond = resources.getTextArray(ArrayIds.text_array_second)

    /**
     * Each call creates a new screen and list, so rows never pile up across calls.
     */
    fun buildMenu(): SettingScreen =
        SettingScreen(resources.getString(ResourceIds14.opener_admin_settings_title), ArrayList(), true).apply {
            // currentSettingsScreen must be set before navigateTo so the sub-screen shows this
            // group; the image is the advanced-config icon only when that is supported, otherwise
            // 0.
            settings.add(SettingItem(resources.getString(ResourceIds14.general_settings), icon = ResourceIds3.ic_general_settings, settingsScreen = viewModel.generalSettingsScreen.settings, onClick = {
                viewModel.currentSettingsScreen = viewModel.generalSettingsScreen
                viewModel.navigateTo(AdminSettingsViewModel.ScreenNames.subScreen)
            }, image = if (viewModel.isAdvancedConfigSupported()) ResourceIds3.ic_advanced_config else 0))
            settings.add(SettingItem(resources.getString(ResourceIds14.battery_type), icon = ResourceIds3.ic_battery, onClick = {
                activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.BATTERY_TYPE)
            }))
            // Same sub-screen pattern as general settings, with the button LED screen's settings
            // attached to the row.
            settings.add(SettingItem(resources.getString(ResourceIds14.button_led_settings), icon = ResourceIds3.ic_button_led, onClick = {
                viewModel.currentSettingsScreen = viewModel.buttonLedSettingsScreen
                viewModel.navigateTo(AdminSettingsViewModel.ScreenNames.subScreen)
            }, settingsScreen = viewModel.buttonLedSettingsScreen.settings))
            // Divider rows carry only a section title and no click handler, grouping the rows
            // added after them.
            settings.add(SettingItem(resources.getString(ResourceIds14.section_title_opening), widget = SettingsDivider()))
            // The switch reads as on when continuous mode is enabled. Toggling it is handed
            // straight to enableContinuousMode.
            settings.add(
                SettingItem(
                    resources.getString(ResourceIds14.continuous_mode),
                    resources.getString(ResourceIds14.continuous_mode_description),
                    icon = ResourceIds3.ic_ring_to_open,
                    widget = SettingActionSwitch(
                        viewModel.isContinuousModeEnabled(),
                        viewModel::enableContinuousMode
                    ),
                    enabled = viewModel.auth.intercomId != 0
                )
            )
            // Like the continuous-mode switch, this row is usable only when auth.intercomId is
            // nonzero; with 0 the row is built disabled.
            settings.add(SettingItem(resources.getString(ResourceIds14.rto_action), icon = ResourceIds3.ic_ring_to_open, onClick = {
                activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.RTO_ACTION)
            }, enabled = viewModel.auth.intercomId != 0))
            // Rows like this leave the menu through activityViewModel.navigate with a fixed
            // destination and change no viewModel state.
            settings.add(SettingItem(resources.getString(ResourceIds14.time_control), icon = ResourceIds3.ic_time_control, onClick = {
                activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.TIME_CONTROL)
            }))
            settings.add(SettingItem(resources.getString(ResourceIds14.section_title_services), widget = SettingsDivider()))
            settings.add(SettingItem(resources.getString(ResourceIds14.nuki_web), icon = ResourceIds3.ic_nuki_web, onClick = {
                activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.NUKI_WEB)
            }))
            settings.add(SettingItem(resources.getString(ResourceIds14.push_settings), icon = ResourceIds3.ic_push_settings, onClick = {
                activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.PUSH_SETTINGS)
            }))
            settings.add(SettingItem(resources.getString(ResourceIds14.alexa), icon = ResourceIds3.ic_alexa, onClick = {
                activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.ALEXA)
            }))
            settings.add(SettingItem(resources.getString(ResourceIds14.section_title_accessories), widget = SettingsDivider()))
            settings.add(SettingItem(resources.getString(ResourceIds14.bridge), icon = ResourceIds3.ic_bridge, onClick = {
                activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.BRIDGE)
            }))
            // Third sub-screen row; unlike the other two, it is enabled only when
            // auth.isConfigured() returns true.
            settings.add(SettingItem(resources.getString(ResourceIds14.fob_settings), icon = ResourceIds3.ic_fob, onClick = {
                viewModel.currentSettingsScreen = viewModel.fobSettingsScreen
                viewModel.navigateTo(AdminSettingsViewModel.ScreenNames.subScreen)
            }, settingsScreen = viewModel.fobSettingsScreen.settings, enabled = viewModel.auth.isConfigured()))
        }
}
