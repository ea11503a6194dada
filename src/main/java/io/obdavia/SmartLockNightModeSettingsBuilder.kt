/*
 * Builds a smart lock's night-mode settings screen as a SettingScreen whose items come from the
 * admin view model's auth state. Inside apply, items are added in display order: an info text with
 * an inline icon, the activate switch, start and end time pickers, four more switches and a
 * scheduling entry. Each control starts with the auth value read when the method runs and is wired
 * to a view-model callback. Every item after the activate switch is enabled only while night mode
 * is on.
 */
package io.obdavia

import android.content.res.Resources
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.buildAnnotatedString
import io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel

class SmartLockNightModeSettingsBuilder(
    private val viewModel: SmartLockAdminSettingsViewModel,
    val activityViewModel: SmartlockAdminSettingsActivityViewModel,
    private val resources: Resources,
) {
    fun buildNightModeItems(): SettingScreen =
        SettingScreen(resources.getString(ResourceIds14.NIGHT_MODE_TITLE), ArrayList(), false, true, 4407477226129L).apply {
            val info = resources.getString(ResourceIds14.NIGHT_MODE_INFO)
            // The info text contains a "[X]" placeholder that is shown as an inline icon
            val markInfo = Regex("(${Regex.escape("[X]")})")
                .split(info, 0)

            settings.add(
                SettingItem(
                    title = info,
                    control = SettingActionSubTitle(
                        textColor = R.color.settings_subtitle,
                        textSize = 16f,
                        annotatedText = buildAnnotatedString {
                            // The info text must contain the placeholder. Without it the split has
                            // one part and markInfo[1] throws; with two placeholders, the text
                            // after the second is dropped.
                            append(markInfo[0])
                            // This id must equal inlineContentId below so the inline icon is drawn
                            // at this spot.
                            appendInlineContent("[X]")
                            append(markInfo[1])
                        },
                        inlineContentId = "[X]",
                        inlineImage = ResourceIds3.ICON_INFO,
                    ),
                )
            )

            // The master switch: its value also sets the enabled flag of every item that follows
            // it.
            settings.add(
                SettingItem(
                    title = resources.getString(ResourceIds14.NIGHT_MODE_ACTIVATE),
                    control = SettingActionSwitch(
                        viewModel.auth.isNightModeEnabled,
                        viewModel::updateNightModeEnabled,
                        testTag = "toggle_night_mode_activate",
                    ),
                )
            )
            settings.add(
                SettingItem(
                    title = resources.getString(ResourceIds14.NIGHT_MODE_START_TIME),
                    control = SettingActionTimePicker(
                        viewModel.auth.getNightModeStart(),
                        viewModel::onNightModeStartTimeChanged,
                    ),
                    enabled = viewModel.auth.isNightModeEnabled,
                    tag = "timepicker_night_mode_start",
                )
            )
            settings.add(
                SettingItem(
                    title = resources.getString(ResourceIds14.NIGHT_MODE_END_TIME),
                    control = SettingActionTimePicker(
                        viewModel.auth.getNightModeEnd(),
                        viewModel::onNightModeEndTimeChanged,
                    ),
                    enabled = viewModel.auth.isNightModeEnabled,
                    tag = "timepicker_night_mode_end",
                )
            )
            // This switch reads pinFlag. Comparing with == true shows a null value as off, and the
            // same comparison is used by the switches below.
            settings.add(
                SettingItem(
                    title = resources.getString(ResourceIds14.NIGHT_MODE_LOCK_AT_START),
                    subtitle = resources.getString(ResourceIds14.NIGHT_MODE_LOCK_AT_START_SUMMARY),
                    control = SettingActionSwitch(
                        viewModel.auth.pinFlag == true,
                        viewModel::updateNightModeImmediateLockOnStart,
                        testTag = "toggle_night_mode_lock_at_start",
                    ),
                    enabled = viewModel.auth.isNightModeEnabled,
                )
            )
            // This is the only item with an extra condition: it also needs isPinChangeAllowed(),
            // so it can stay disabled while night mode is on.
            settings.add(
                SettingItem(
                    title = resources.getString(ResourceIds14.NIGHT_MODE_SLOW_SPEED),
                    subtitle = resources.getString(ResourceIds14.NIGHT_MODE_SLOW_SPEED_SUMMARY),
                    control = SettingActionSwitch(
                        viewModel.auth.getNightModeSlowSpeed() == true,
                        viewModel::setSlowSpeedDuringNightMode,
                        testTag = "toggle_slow_speed_during_night_mode",
                    ),
                    enabled = viewModel.auth.isNightModeEnabled && viewModel.isPinChangeAllowed(),
                )
            )
            settings.add(
                SettingItem(
                    title = resources.getString(ResourceIds14.NIGHT_MODE_REJECT_AUTO_UNLOCK),
                    subtitle = resources.getString(ResourceIds14.NIGHT_MODE_REJECT_AUTO_UNLOCK_SUMMARY),
                    control = SettingActionSwitch(
                        viewModel.auth.nightModeDisableAutoUnlock == true,
                        viewModel::updateNightModeAutoUnlock,
                        testTag = "toggle_night_mode_reject_auto_unlock",
                    ),
                    enabled = viewModel.auth.isNightModeEnabled,
                )
            )
            settings.add(
                SettingItem(
                    title = resources.getString(ResourceIds14.NIGHT_MODE_AUTO_LOCK),
                    subtitle = resources.getString(ResourceIds14.NIGHT_MODE_AUTO_LOCK_SUMMARY),
                    control = SettingActionSwitch(
                        viewModel.auth.nightModeEnableAutoLock == true,
                        viewModel::updateNightModeAutoLock,
                        testTag = "toggle_night_mode_activate_auto_lock",
                    ),
                    enabled = viewModel.auth.isNightModeEnabled,
                )
            )

            // This item has no control. The whole row opens the TIME_CONTROL destination through
            // activityViewModel, which is why the builder holds that view model.
            settings.add(
                SettingItem(
                    title = resources.getString(ResourceIds14.NIGHT_MODE_SCHEDULING),
                    subtitle = resources.getString(ResourceIds14.NIGHT_MODE_SCHEDULING_SUMMARY),
                    onClick = {
                        activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.TIME_CONTROL)
                    },
                    enabled = viewModel.auth.isNightModeEnabled,
                    tag = "list_item_night_mode_scheduling",
                )
            )
        }
}
