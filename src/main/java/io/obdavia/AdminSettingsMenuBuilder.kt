/*
 * Builds the general settings screen for a smart lock as an ordered list of SettingItem rows.
 * Subtitles come from viewModel.auth, the lock auth config and resource arrays read once in the
 * constructor. Rows that open another page call activityViewModel.navigate with a Destination,
 * while rows edited in place call dialog or selector methods on viewModel. Every conditional row
 * except device generation is always added and hidden through isVisible. Subtitles and visibility
 * are fixed when buildMenu runs, so a changed setting appears only after another buildMenu call,
 * though click handlers read viewModel at click time.
 */
package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel

class AdminSettingsMenuBuilder(
    val activity: Activity,
    val activityViewModel: SmartlockAdminSettingsActivityViewModel,
    val viewModel: SmartLockAdminSettingsViewModel,
    private val resources: Resources = activity.resources
) {
    /**
     * All arrays are read eagerly when the builder is constructed and reused by every buildMenu
     * call; names, offsets, values and labels are passed to lookups and selectors in matching
     * groups, such as timeZoneNames with timeZoneOffsets.
     */
    private val doorFittingNames: Array<String> = resources.getStringArray(ArrayIds.door_fitting_names)
    private val rotationNames: Array<String> = resources.getStringArray(ArrayIds.rotation_names)
    private val unlatchDurationLabels: Array<String> = resources.getStringArray(ArrayIds.unlatch_duration_labels)
    /**
     * getTextArray keeps any styling spans in the entries, unlike the getStringArray calls around
     * it.
     */
    private val unlatchDurationEntries: Array<CharSequence> = resources.getTextArray(ArrayIds.unlatch_duration_entries)
    private val timeZoneNames: Array<String> = resources.getStringArray(ArrayIds.time_zone_names)
    private val timeZoneOffsets: IntArray = resources.getIntArray(ArrayIds.time_zone_offsets)
    private val lockSettingValues: IntArray = resources.getIntArray(ArrayIds.lock_setting_values)
    private val lockSettingLabels: Array<String> = resources.getStringArray(ArrayIds.lock_setting_labels)
    private val lockSettingNames: Array<String> = resources.getStringArray(ArrayIds.lock_setting_names)

    fun buildMenu(): SettingScreen {
        val screen = SettingScreen(resources.getString(R.string.general_settings), ArrayList(), false)
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.general_name),
            subtitle = viewModel.auth.name,
            test_tag = "list_item_general_name",
            onClick = { viewModel.showNameDialog() }
        ))
        // Only a long press acts here: it copies the unformatted deviceId as read at press time,
        // while the subtitle shows the formatted form.
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.general_device_id),
            subtitle = BridgeIdHelper().format(viewModel.auth.deviceId),
            test_tag = "list_item_general_device_id",
            onLongClick = { BridgeIdHelper().copyToClipboard(activity, R.string.device_id, viewModel.auth.deviceId) }
        ))
        // This row is added only when featureError is non-null and uses that value for its
        // subtitle, so otherwise it is absent rather than hidden.
        viewModel.featureError?.let {
            screen.settings.add(SettingItem(
                title = resources.getString(R.string.label_device_gen),
                subtitle = HtmlTextHelper.deviceGenerationText(activity, it),
                test_tag = "list_item_device_generation"
            ))
        }
        // rightIcon is 0, which is not a valid Android resource id, when the auth config reports
        // no update available.
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.str_settings_general_fw_label),
            subtitle = resources.getString(R.string.txt_firmware, FirmwareVersions.format(viewModel.auth.currentFirmwareVersion)),
            test_tag = "list_item_general_firmware_update",
            rightIcon = if (viewModel.getLockAuthConfig().isUpdateAvailable()) ResourceIds3.ic_update_available else 0,
            onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.FIRMWARE_UPDATE) }
        ))
        // Unlike the other rows, this test tag comes from a string resource rather than a literal.
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.title_activity_data_migration),
            test_tag = resources.getString(R.string.data_migration_page),
            onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.DATA_MIGRATION) }
        ))
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.security_pin_item_title),
            test_tag = "list_item_general_change_pin",
            onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.SECURITY_PIN) }
        ))
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.general_set_location),
            test_tag = "list_item_general_set_location",
            onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.LOCATION_PICKER) }
        ))
        // The two time zone rows share a title and test tag and have opposite isVisible
        // conditions, so exactly one shows: with timezoneId -1 the offset row and the daylight
        // saving switch appear, with any other value only the id-based row does.
        val formatter = ActionMappings.Companion
        // Offset-based time zone, shown only when the lock reports no time zone id
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.general_change_time_zone),
            subtitle = formatter.formatTimeOffset(formatter.indexOfTimezoneOffset(viewModel.auth.timezoneOffset, timeZoneOffsets), timeZoneNames, timeZoneOffsets, activity),
            test_tag = "list_item_general_change_time_zone",
            isVisible = viewModel.auth.timezoneId == -1,
            onClick = { viewModel.showTimezoneSelectorLegacy(R.string.title_time_zone_selector, R.string.description_time_zone_selector, timeZoneNames, timeZoneOffsets) }
        ))
        // Runs before the id-based row is built, since that row reads selectedTimezoneIndex and
        // the timezone name lists from viewModel at build time; it runs even when that row ends up
        // hidden.
        viewModel.loadTimezones(lockSettingValues, lockSettingLabels, lockSettingNames)

        // The click handler passes timezoneIds and timezoneHumanNames as they are when clicked,
        // not as they were at build time.
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.general_change_time_zone),
            subtitle = formatter.getTimezoneName(viewModel.selectedTimezoneIndex, activity, viewModel.auth.currentFirmwareVersion, viewModel.auth.deviceType, viewModel.timezoneSystemNames, viewModel.timezoneHumanNames),
            test_tag = "list_item_general_change_time_zone",
            isVisible = viewModel.auth.timezoneId != -1,
            onClick = { viewModel.showTimezoneSelector(R.string.title_time_zone_selector, R.string.description_time_zone_selector, viewModel.timezoneIds, viewModel.timezoneHumanNames) }
        ))
        // The switch is on only when autoDst equals 1, so any other value, such as 0 or -1, shows
        // it off; each toggle goes straight to updateDaylightSaving.
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.general_daylight_saving),
            test_tag = "list_item_general_",
            isVisible = viewModel.auth.timezoneId == -1,
            additionalContent = SettingActionSwitch(
                isChecked = viewModel.auth.autoDst == 1,
                onCheckedChange = viewModel::updateDaylightSaving
            )
        ))

        // The door type comes from the knob state in the lock auth config and becomes a label
        // through labelForType, while visibility depends only on supportsDoorFitting.
        val doorType = viewModel.getLockAuthConfig().knobState.getType()
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.general_door_fitting),
            subtitle = OptionLabels.Companion.labelForType(doorFittingNames, doorType),
            test_tag = "list_item_general_door_fitting",
            isVisible = viewModel.supportsDoorFitting(),
            onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.DOOR_FITTING) }
        ))

        // An unlatchDuration of -1 hides the row even when unlatch is supported; otherwise the raw
        // number is formatted into formatter_text, so a duration of 3 is shown through that string
        // with 3.
        val unlatchDuration = viewModel.auth.unlatchDuration
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.general_unlatch_duration),
            subtitle = resources.getString(R.string.formatter_text, viewModel.auth.unlatchDuration),
            test_tag = "list_item_general_unlatch_duration",
            isVisible = unlatchDuration != -1 && viewModel.hasUnlatchSupport(),
            onClick = { viewModel.buildUnlatchDurationSelector(R.string.general_unlatch_duration, R.string.description_unlatch_duration_selector, R.string.action_unlatch_slider_title, R.string.formatter_unlatch_duration, unlatchDurationLabels, unlatchDurationEntries) }
        ))
        // Like the unlatch row, this one hides when lockingRotation is -1 or hasUnlatchSupport is
        // false; the subtitle is picked from rotationNames by labelForValue.
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.general_locking_rotation),
            subtitle = OptionLabels.Companion.labelForValue(rotationNames, viewModel.auth.lockingRotation),
            test_tag = "list_item_general_locking_rotation",
            isVisible = viewModel.auth.lockingRotation != -1 && viewModel.hasUnlatchSupport(),
            onClick = { viewModel.showLockingRotationSelector(R.string.title_locking_rotation_selector, R.string.description_locking_rotation_selector, R.string.action_unlatch_slider_title, R.string.formatter_number, rotationNames) }
        ))
        // Shown only when FirmwareVersions.isAtLeast finds the current firmware at or above the
        // version from optimizedLockingVersion.
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.general_optimized_locking),
            test_tag = "list_item_general_optimize_locking",
            isVisible = FirmwareVersions.isAtLeast(viewModel.auth.currentFirmwareVersion, FirmwareVersions.AuthMode.optimizedLockingVersion()),
            onClick = { viewModel.showLockPathSettings() }
        ))
        // This row and the two after it have no visibility condition, so they appear on every
        // lock.
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.smartlock_calibration),
            test_tag = "list_item_general_calibrate_sl",
            onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.CALIBRATION) }
        ))
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.report_data_title),
            subtitle = resources.getString(R.string.report_data_subtitle),
            test_tag = "list_item_data_report",
            onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.DATA_REPORT) }
        ))
        screen.settings.add(SettingItem(
            title = resources.getString(R.string.smartlock_reset),
            subtitle = resources.getString(R.string.restore_factory_settings),
            test_tag = "list_item_general_reset_sl",
            onClick = { activityViewModel.navigate(SmartlockAdminSettingsActivityViewModel.Destination.FACTORY_RESET_OPTIONS) }
        ))
        // Each call builds a new SettingScreen, so repeated calls never stack rows onto an earlier
        // list.
        return screen
    }
}
