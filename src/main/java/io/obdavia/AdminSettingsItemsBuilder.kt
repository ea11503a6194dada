/*
 * Builds the night-mode admin settings screen as one SettingScreen. Each item reads its current
 * value from the view model's auth object and sends changes back through a view model method
 * reference. buildItems appends the items in display order: a description with an inline info
 * icon, the master switch, two time pickers, four switches and a navigation entry. Every item
 * after the master switch is enabled only while auth.isNightModeEnabled is true. That flag is read
 * once per call, so a toggle shows in the enabled states only after buildItems runs again.
 */
package io.obdavia

import androidx.compose.material.icons.Icons

import android.content.res.Resources
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.buildAnnotatedString
import io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel

/**
 * Holds the view model that backs each item's value and callback, the activity view model used
 * only for navigation, and resources for localized strings.
 */
class AdminSettingsItemsBuilder(
    private val viewModel: SmartDoorAdminSettingsViewModel,
    val activityViewModel: NavigationViewModel,
    private val resources: Resources
) {

    /**
     * Returns a new screen on each call, with settings starting as an empty ArrayList so the items
     * below can be appended in the order they are shown.
     */
    fun buildItems(): SettingScreen {
        // The search bar is hidden and the help icon is shown, linked to the fixed help article
        // id.
        val includeNightMode = SettingScreen(
            title = resources.getString(R.string.text_include_night_mode_title),
            settings = ArrayList(),
            showSearchBar = false,
            showHelpIcon = true,
            helpArticleId = 4407477226129L
        )


        val nightModeDescriptionText = resources.getString(R.string.text_night_mode_description_disabled)
        // The description contains an "[X]" marker that is replaced by an inline icon
        val nightModeDescriptionParts = Regex("(" + Regex.escape("[X]") + ")").split(nightModeDescriptionText, 0)
        // Splitting on the escaped marker gives the text before and after it, for example "Tap [X]
        // here" becomes "Tap " and " here". The string must contain the marker, otherwise index 1
        // does not exist and the build throws; text after a second marker would be dropped.
        val nightModeDescription = SettingActionSubTitle(
            textColor = R.color.settings_subtitle,
            annotatedText = buildAnnotatedString {
                append(nightModeDescriptionParts[0])
                // This id must equal inlineContentId below, so the icon is rendered in this slot
                // between the two parts.
                appendInlineContent("[X]")
                append(nightModeDescriptionParts[1])
            },
            inlineContentId = "[X]",
            inlineImage = ResourceIds3.ICON_INFO,
            textSize = 16f
        )
        // The title is the raw string that still contains the marker, while the control shows the
        // annotated version with the icon.
        includeNightMode.settings.add(
            SettingItem(
                title = nightModeDescriptionText,
                control = nightModeDescription
            )
        )

        val nightModeText = resources.getString(R.string.text_night_mode_title)
        // The master switch, whose checked value is also used as the enabled flag of every later
        // item.
        val nightModeSetting = SettingActionSwitch(
            isChecked = viewModel.auth.isNightModeEnabled,
            onCheckedChange = viewModel::updateNightModeEnabled
        )
        includeNightMode.settings.add(
            SettingItem(
                title = nightModeText,
                control = nightModeSetting
            )
        )

        // Start time
        val startTimeText = resources.getString(R.string.text_night_mode_start_time_title)
        // The start time shown comes from auth.keypadSlot, and a picked time goes to
        // onNightModeStartTimeChanged.
        val startTimeSetting = SettingActionTimePicker(
            time = viewModel.auth.keypadSlot,
            onTimeSelected = viewModel::onNightModeStartTimeChanged
        )
        includeNightMode.settings.add(
            SettingItem(
                title = startTimeText,
                control = startTimeSetting,
                enabled = viewModel.auth.isNightModeEnabled
            )
        )

        // End time
        val endTimeText = resources.getString(R.string.text_night_mode_end_time_title)
        // The end time shown comes from auth.fault, and a picked time goes to
        // onNightModeEndTimeChanged.
        val endTimeSetting = SettingActionTimePicker(
            time = viewModel.auth.fault,
            onTimeSelected = viewModel::onNightModeEndTimeChanged
        )
        includeNightMode.settings.add(
            SettingItem(
                title = endTimeText,
                control = endTimeSetting,
                enabled = viewModel.auth.isNightModeEnabled
            )
        )

        // Immediate Lock On Start
        val immediateLockOnStart = resources.getString(R.string.text_night_mode_immediate_lock_title)
        val immediateLockOnStartSubtitle = resources.getString(R.string.text_night_mode_immediate_lock_subtitle)
        // Comparing with true makes a null immediateLock show as unchecked instead of failing.
        val immediateLockOnStartSetting = SettingActionSwitch(
            isChecked = viewModel.auth.immediateLock == true,
            onCheckedChange = viewModel::updateNightModeImmediateLockOnStart
        )
        includeNightMode.settings.add(
            SettingItem(
                title = immediateLockOnStart,
                subtitle = immediateLockOnStartSubtitle,
                control = immediateLockOnStartSetting,
                enabled = viewModel.auth.isNightModeEnabled
            )
        )

        // Disable auto unlock
        val disableAutoUnlockPrimaryText = resources.getString(R.string.text_night_mode_disable_auto_unlock_title)
        val disableAutoUnlockSecondaryText = resources.getString(R.string.text_night_mode_disable_auto_unlock_subtitle)
        // Checked state comes from auth.rejectAutoUnlock, and changes go to
        // updateNightModeAutoUnlock.
        val disableAutoUnlockSetting = SettingActionSwitch(
            isChecked = viewModel.auth.rejectAutoUnlock,
            onCheckedChange = viewModel::updateNightModeAutoUnlock
        )
        includeNightMode.settings.add(
            SettingItem(
                title = disableAutoUnlockPrimaryText,
                subtitle = disableAutoUnlockSecondaryText,
                control = disableAutoUnlockSetting,
                enabled = viewModel.auth.isNightModeEnabled
            )
        )

        // Enable auto lock
        val autoLockText = resources.getString(R.string.text_night_mode_auto_lock_title)
        val autoLockSecondaryText = resources.getString(R.string.text_night_mode_auto_lock_subtitle)
        // Checked state comes from auth.pinFlag, and changes go to updateNightModeAutoLock.
        val autoLockEnabledSetting = SettingActionSwitch(
            isChecked = viewModel.auth.pinFlag,
            onCheckedChange = viewModel::updateNightModeAutoLock
        )
        includeNightMode.settings.add(
            SettingItem(
                title = autoLockText,
                subtitle = autoLockSecondaryText,
                control = autoLockEnabledSetting,
                enabled = viewModel.auth.isNightModeEnabled
            )
        )

        // Disable buzzer on unlock
        val disableOnUnlockBuzzer = resources.getString(R.string.text_night_mode_disable_onbuzzer_title)
        val disableOnUnlockBuzzerSecondary = resources.getString(R.string.text_disable_on_unlock_buzzer_night_mode_sum)
        // Checked state comes from auth.soundDisabled, and changes go to updateNightModeBuzzer.
        val disableOnUnlockBuzzerSetting = SettingActionSwitch(
            isChecked = viewModel.auth.soundDisabled,
            onCheckedChange = viewModel::updateNightModeBuzzer
        )
        includeNightMode.settings.add(
            SettingItem(
                title = disableOnUnlockBuzzer,
                subtitle = disableOnUnlockBuzzerSecondary,
                control = disableOnUnlockBuzzerSetting,
                enabled = viewModel.auth.isNightModeEnabled
            )
        )

        // Timed locking settings
        val timedLockSetting = resources.getString(R.string.text_night_mode_timed_lock_settings_title)
        val timedLockSettingSecondary = resources.getString(R.string.text_night_mode_timed_lock_settings_sum)
        // This item has no control; tapping it asks the activity view model to navigate to the
        // timed lock list instead of changing a value.
        includeNightMode.settings.add(
            SettingItem(
                title = timedLockSetting,
                subtitle = timedLockSettingSecondary,
                onClick = {
                    activityViewModel.navigate(NavigationViewModel.NavigationDestination.TIME_CONTROL_LIST)
                },
                enabled = viewModel.auth.isNightModeEnabled
            )
        )


        // The screen is returned with all nine items already added.
        return includeNightMode
    }

}
