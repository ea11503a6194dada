/*
 * Builds a fixed, ordered list of setting rows. The rows are a general header, pairing and
 * button-lock switches, single- and double-press rows that open a selector, an LED header, a
 * brightness slider and an LED on/off switch. Switches and the slider send changes to the view
 * model through method references. The press rows hand their dialog text ids to the view model's
 * selector builders.
 */
package io.obdavia

import android.content.res.Resources
import io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel

/**
 * Builds the smart lock's button and LED settings screen from the view model's auth. Values are
 * read once per build call, so the screen must be rebuilt to show later changes.
 */
class ButtonLedSettingsScreenBuilder(
    val viewModel: SmartLockAdminSettingsViewModel,
    private val resources: Resources
) {

    /**
     * Each call makes a new SettingScreen and reads its values from viewModel.auth as they stand
     * at that moment.
     */
    fun build(): SettingScreen {
        return SettingScreen(
            title = resources.getString(ResourceIds14.button_led_settings),
            settings = arrayListOf<SettingItem>().apply {
                // This divider sets topSeparator false, while the LED header further down keeps
                // that argument's default.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.admin_settings_general_header),
                        settingAction = SettingsDivider(deepPadding = false, topSeparator = false)
                    )
                )

                // The switch starts from auth.isPairingEnabled(). A toggle reaches
                // updatePairingEnabled, and the shown state is only refreshed by a new build.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.pairing_title),
                        summary = resources.getString(ResourceIds14.pairing_summary),
                        settingAction = SettingActionSwitch(
                            isChecked = viewModel.auth.isPairingEnabled(),
                            onCheckedChange = viewModel::updatePairingEnabled
                        )
                    )
                )
                // This switch mirrors isButtonLock() and reports toggles to updateButtonLock.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.button_locking_title),
                        summary = resources.getString(ResourceIds14.button_locking_summary),
                        settingAction = SettingActionSwitch(
                            isChecked = viewModel.auth.isButtonLock(),
                            onCheckedChange = viewModel::updateButtonLock
                        )
                    )
                )

                // The summary is the current single-press label from the view model. A tap asks
                // the view model to build the selector with the shared options title and
                // press-action message ids.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.single_press_title),
                        summary = viewModel.getSinglePressLabel(resources),
                        onClick = {
                            viewModel.buildSinglePressSelector(
                                resources,
                                ResourceIds14.options_dialog_title,
                                ResourceIds14.press_action_dialog_message
                            )
                        }
                    )
                )
                // This row works like the single-press row with the double-press label and
                // selector, and it uses the same dialog title and message ids.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.double_press_title),
                        summary = viewModel.getDoublePressLabel(resources),
                        onClick = {
                            viewModel.buildDoublePressSelector(
                                resources,
                                ResourceIds14.options_dialog_title,
                                ResourceIds14.press_action_dialog_message
                            )
                        }
                    )
                )

                // The header starts the LED section. In the slider below, a maximum of 5 gives a
                // range of 0 to 5 with 4 steps, so there are six whole positions.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.led_section_header),
                        settingAction = SettingsDivider(deepPadding = false)
                    )
                )

                // The range runs from 0 to the lock's maximum level, with one fewer step than
                // levels.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.led_brightness_title),
                        settingAction = SettingActionSlider(
                            value = viewModel.auth.getLedBrightness().toFloat(),
                            valueRange = 0f..viewModel.auth.getMaxLedBrightness().toFloat(),
                            steps = viewModel.auth.getMaxLedBrightness() - 1,
                            onSliderChanged = viewModel::updateLedBrightness
                        )
                    )
                )

                // This switch mirrors isLedEnabled() and sends toggles to updateLedState.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.led_state_title),
                        summary = resources.getString(ResourceIds14.led_state_summary),
                        settingAction = SettingActionSwitch(
                            isChecked = viewModel.auth.isLedEnabled(),
                            onCheckedChange = viewModel::updateLedState
                        )
                    )
                )
            },
            false
        )
    }
}
