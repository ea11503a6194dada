/*
 * Builds the admin settings screen for a smart door as a list of setting items, using string
 * resources for titles and the view model's lock auth config for current values. Switches and the
 * slider hand user changes straight to bound view model methods. Clickable items instead ask the
 * view model to show an options dialog, passing it the name arrays loaded at construction. Each
 * value is read from the config when buildItems runs, so the screen shows the latest config only
 * after it is rebuilt.
 */
package io.obdavia

import android.content.res.Resources

import io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel

class AdminSettingsListBuilder(
    val viewModel: SmartDoorAdminSettingsViewModel,
    private val resources: Resources
) {

    /**
     * The name arrays are loaded once, when the builder is created. The lock mode and door mode
     * names come back as String arrays, while getTextArray returns CharSequence arrays that keep
     * any styling in the resource.
     */
    private val lockModeNames = resources.getStringArray(ArrayIds.lock_mode_names)
    private val buttonModeNames = resources.getTextArray(ArrayIds.button_mode_names)
    private val ledBrightnessNames = resources.getTextArray(ArrayIds.led_brightness_names)
    private val ledStateNames = resources.getTextArray(ArrayIds.led_state_names)
    private val doorModeNames = resources.getStringArray(ArrayIds.door_mode_names)

    /**
     * Creates a new list on every call, so calling it again gives fresh items that reflect the
     * current config. The items show in the order they are added, with section dividers acting as
     * headers.
     */
    fun buildItems(): SettingScreen {
        return SettingScreen(
            title = resources.getString(ResourceIds14.admin_settings_title),
            settings = arrayListOf<SettingItem>().apply {
                // The first header turns its top separator off, unlike the LED header further
                // down.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.admin_settings_general_header),
                        settingAction = SettingsDivider(deepPadding = false, topSeparator = false)
                    )
                )

                // The switch's initial state comes from the config, and toggling it calls the view
                // model's update method directly through a bound method reference.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.pairing_title),
                        summary = resources.getString(ResourceIds14.pairing_summary),
                        settingAction = SettingActionSwitch(
                            isChecked = viewModel.getLockAuthConfig().isPairingEnabled(),
                            onCheckedChange = viewModel::updatePairingEnabled
                        )
                    )
                )
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.button_locking_title),
                        summary = resources.getString(ResourceIds14.button_locking_summary),
                        settingAction = SettingActionSwitch(
                            isChecked = viewModel
                            .getLockAuthConfig()
                            .isButtonLock(),
                            onCheckedChange = viewModel::updateButtonLock
                        )
                    )
                )

                // The summary is the lock mode name at the index that ActionMappings.actionToValue
                // gives for ringState. The item is shown only while ringState is zero or more. The
                // dialog is given lock mode names and button mode names.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.double_press_title),
                        summary = lockModeNames[
                                ActionMappings.actionToValue(viewModel
                                    .getLockAuthConfig()
                                    .ringState)],
                        onClick = {
                            viewModel.showDoublePressOptions(
                                ResourceIds14.options_dialog_title,
                                ResourceIds14.press_action_dialog_message,
                                lockModeNames,
                                buttonModeNames
                            )
                        },
                        supportedAndShown = viewModel.getLockAuthConfig().ringState >= 0
                    )
                )

                // Works like the double-press item but reads openState, and passes LED brightness
                // names to the dialog as its second array.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.single_press_title),
                        summary = lockModeNames[ActionMappings.actionToValue(viewModel
                            .getLockAuthConfig()
                            .openState)],
                        onClick = {
                            viewModel.showSinglePressOptions(
                                ResourceIds14.options_dialog_title,
                                ResourceIds14.press_action_dialog_message,
                                lockModeNames,
                                ledBrightnessNames
                            )
                        },
                        supportedAndShown = viewModel.getLockAuthConfig().openState >= 0
                    )
                )

                // This header keeps the divider's default top separator.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.led_section_header),
                        settingAction = SettingsDivider(deepPadding = false)
                    )
                )

                // The slider runs from 0 up to the config's maximum LED brightness, with steps one
                // less than that maximum. For example, a maximum of 5 gives the range 0f..5f and
                // steps of 4.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.led_brightness_title),
                        settingAction = SettingActionSlider(
                            value = viewModel.getLockAuthConfig().getLedBrightness().toFloat(),
                            valueRange = 0f..viewModel
                                .getLockAuthConfig()
                                .getMaxLedBrightness()
                                .toFloat(),
                            steps = viewModel
                                .getLockAuthConfig()
                                .getMaxLedBrightness() - 1,
                            onSliderChanged = viewModel::updateLedBrightness
                        )
                    )
                )

                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.led_state_title),
                        summary = resources.getString(ResourceIds14.led_state_summary),
                        settingAction = SettingActionSwitch(
                            isChecked = viewModel
                            .getLockAuthConfig()
                            .isLedEnabled(),
                            onCheckedChange = viewModel::updateLedState
                        )
                    )
                )

                // The summary is the door mode name at the index that ActionMappings.clampVolume
                // returns for buzzerVolume. No visibility condition is set here, and the dialog
                // receives door mode names and LED state names.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.sound_volume_title),
                        summary = doorModeNames[ActionMappings.clampVolume(viewModel
                            .getLockAuthConfig()
                            .buzzerVolume)],
                        onClick = {
                            viewModel.showSoundVolumeOptions(
                                ResourceIds14.options_dialog_title,
                                ResourceIds14.sound_volume_dialog_message,
                                doorModeNames,
                                ledStateNames
                            )
                        }
                    )
                )
            },
            false
        )
    }
}
