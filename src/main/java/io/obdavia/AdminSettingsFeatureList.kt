/*
 * Builds the device admin settings screen as one ordered list of setting rows, grouped into a
 * checklist entry, general and lock rows, smart home rows and accessory rows, with titled divider
 * rows between the groups. buildFeatures reads the current state of viewModel.auth and both view
 * models once, and uses it to fill each row's title, subtitle, checked flag and badge. Each row's
 * onClick does one of four things: it passes a destination to activityViewModel.navigate, assigns
 * a sub-screen to viewModel.currentSettingsScreen and then calls navigateTo, starts an activity,
 * or opens a duration selector. Which smart home rows appear depends on the type of result that
 * Authorization2.create returns for the current authorization.
 */
package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.Authorization2.ModernDeadboltAuthorization
import io.obdavia.Authorization2.ModernPairedAuthorization
import io.obdavia.Authorization2.Toggleable
import io.obdavia.Authorization2.Tracked
import io.obdavia.battery_detail.BatteryDetailActivity
import io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel

/**
 * Keeps the activity and both view models as properties so the click lambdas built in
 * buildFeatures can still use them after the call returns. resources defaults to the activity's
 * own resources, and every string and array lookup below goes through it.
 */
class AdminSettingsFeatureList(
    val activity: Activity,
    val activityViewModel: SmartlockAdminSettingsActivityViewModel,
    val viewModel: SmartLockAdminSettingsViewModel,
    private val resources: Resources = activity.resources,
) {
    /**
     * These four lock-and-go arrays are read once, when the object is constructed. They are not
     * used anywhere except as the arguments to the duration selector opened by the lock-and-go
     * row. Names and labels are passed as the plain durations, and values and value labels as the
     * extended ones.
     */
    private val entryNames = resources.getStringArray(ArrayIds.lock_and_go_entry_names)
    private val entryLabels = resources.getTextArray(ArrayIds.lock_and_go_entry_labels)
    private val entryValues = resources.getStringArray(ArrayIds.lock_and_go_entry_values)
    private val entryValueLabels = resources.getTextArray(ArrayIds.lock_and_go_entry_value_labels)

    /**
     * Creates a new item list and screen on every call, and rows appear in the order of the add
     * calls. Values such as checked, subtitle and badgeIcon are fixed at this moment. The onClick
     * lambdas run later and read the view models when clicked. After settings change, the method
     * has to be called again to refresh the fixed values.
     */
    fun buildFeatures(): SettingScreen {
        val title = resources.getString(ResourceIds.admin_settings_title)
        val items = arrayListOf<SettingItem>()
        // The screen is built around the items list before any row is added. It turns on the
        // search bar and is tagged DEVICE_ADMIN_SETTINGS for screen view tracking.
        val screen = SettingScreen(
            title = title,
            settings = items,
            showSearchBar = true,
            analyticsScreenName =
                    ScreenViewTracker.ScreenName.DEVICE_ADMIN_SETTINGS,
        )
        // Counts the checklist entries for the current authorization whose isOpen is true.
        val pendingRecords = ChecklistManager.getChecklist(
            viewModel.auth
        ).count { it.isOpen }
        // For example, three open entries give pendingRecords 3, so cleared is false: the
        // checklist row is checked and its widget receives 3. With no open entries the row is
        // unchecked.
        val cleared = pendingRecords <= 0
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_checklist
                ),
                widget = SettingActionFinishConfiguration(pendingRecords),
                onClick = {
                    activityViewModel.navigate(
                        SmartlockAdminSettingsActivityViewModel.Destination
                            .CHECKLIST
                    )
                },
                checked = !cleared,
            ),
        )
        // Sub-screen rows all follow the same pattern. The click first assigns the wanted screen
        // to currentSettingsScreen and only then navigates to the shared subScreen name, so the
        // assignment is already in place when navigation happens. The same screen's settings are
        // also given as subItems.
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_general
                ),
                iconRes = DrawableIds.ic_general_settings,
                onClick = {
                    viewModel.currentSettingsScreen =
                        viewModel.generalSettingsScreen
                    viewModel.navigateTo(
                        AdminSettingsViewModel.ScreenNames.subScreen
                    )
                },
                subItems = viewModel.generalSettingsScreen.settings,
                badgeIcon = if (
                    viewModel.getLockAuthConfig().isUpdateAvailable()
                ) DrawableIds.ic_badge else 0,
                testTag = "list_item_features_general",
            ),
        )
        // Authorization2 serves as a factory here. The type of the result create returns for
        // viewModel.auth, checked with is, decides several rows: Tracked marks the Wi-Fi row, and
        // Toggleable chooses between one combined smart home row and separate rows.
        // ModernPairedAuthorization and ModernDeadboltAuthorization affect the door sensor and
        // bridge rows. The later rows call create again instead of reusing this result.
        val accessTypeFactory = Authorization2
        val accessTypeResult = accessTypeFactory.create(viewModel.auth)
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_wifi
                ),
                iconRes = DrawableIds.ic_settings_wifi,
                onClick = {
                    activityViewModel.navigate(
                        SmartlockAdminSettingsActivityViewModel.Destination
                            .WIFI
                    )
                },
                checked = accessTypeResult is Tracked,
                testTag = "list_item_features_wifi",
            ),
        )
        // The click passes activityViewModel's lockValue, and its pinValue converted to a string,
        // to the battery detail intent, both read at click time. The checked flag instead reads
        // viewModel.auth.pinValue and is false only when that value is -1.
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_battery
                ),
                iconRes = DrawableIds.ic_batterie_empty,
                valueText = resources.getString(ResourceIds.features_battery_value),
                onClick = {
                    activity.startActivity(
                        BatteryDetailActivity.buildIntent(
                            activity,
                            activityViewModel.lockValue,
                            activityViewModel.pinValue.toString(),
                        )
                    )
                },
                checked = viewModel.auth.pinValue != -1,
                testTag = "list_item_features_battery",
            ),
        )
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_button_led
                ),
                iconRes = DrawableIds.ic_button_led,
                onClick = {
                    viewModel.currentSettingsScreen =
                        viewModel.buttonLedSettingsScreen
                    viewModel.navigateTo(
                        AdminSettingsViewModel.ScreenNames.subScreen
                    )
                },
                subItems = viewModel.buttonLedSettingsScreen.settings,
                testTag = "list_item_features_button_led",
            ),
        )
        // Divider rows carry only a section title and a SettingsDivider widget, with no icon or
        // click handler.
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_header_lock
                ),
                widget = SettingsDivider(),
            ),
        )
        // The subtitle is the string for whatever resource id getStateStringRes returns. The
        // checked flag follows isPinChangeAllowed, not any locking speed value.
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_locking_speed
                ),
                subtitle = resources.getString(
                    viewModel.getStateStringRes()
                ),
                iconRes = DrawableIds.ic_locking_speed,
                onClick = {
                    viewModel.currentSettingsScreen =
                        viewModel.lockingSpeedSettingsScreen
                    viewModel.navigateTo(
                        AdminSettingsViewModel.ScreenNames.subScreen
                    )
                },
                subItems = viewModel.lockingSpeedSettingsScreen.settings,
                checked = viewModel.isPinChangeAllowed(),
                testTag = "list_item_locking_speed",
            ),
        )
        // Subtitle and checked flag test different things. For example, a night mode start time
        // that is set while night mode is not currently active gives the inactive subtitle but a
        // checked row, because checked only requires nightModeStart to differ from -1.
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_night_mode
                ),
                subtitle = resources.getString(
                    if (viewModel.auth.isNightModeActive())
                        ResourceIds.night_mode_active
                    else
                        ResourceIds.night_mode_inactive
                ),
                iconRes = DrawableIds.ic_night_mode,
                onClick = {
                    viewModel.currentSettingsScreen =
                        viewModel.nightModeSettingsScreen
                    viewModel.navigateTo(
                        AdminSettingsViewModel.ScreenNames.subScreen
                    )
                },
                subItems = viewModel.nightModeSettingsScreen.settings,
                checked = viewModel.auth.nightModeStart != -1,
                highlighted = false,
                testTag = "list_item_features_night_mode",
            ),
        )
        // Uses the same checked test as the battery row, so both rows are checked or unchecked
        // together.
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_scheduling
                ),
                iconRes = DrawableIds.ic_settings_time_control,
                onClick = {
                    activityViewModel.navigate(
                        SmartlockAdminSettingsActivityViewModel.Destination
                            .TIME_CONTROL
                    )
                },
                checked = viewModel.auth.pinValue != -1,
                testTag = "list_item_features_scheduling",
            ),
        )
        // The auto lock mode is converted with toInt before being compared, and a value of -1
        // leaves the row unchecked.
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_auto_lock
                ),
                iconRes = DrawableIds.ic_settings_auto_lock,
                onClick = {
                    activityViewModel.navigate(
                        SmartlockAdminSettingsActivityViewModel.Destination
                            .AUTO_LOCK
                    )
                },
                checked = viewModel.auth.mode.toInt() != -1,
                testTag = "list_item_features_auto_lock",
            ),
        )
        // The Lock 'n' Go dialog description depends on the lock's configuration
        val lockAndGoLinkedOnly = ConfirmationHelper(activity).isAuthLifted(
            viewModel.auth
        )
        // Three outcomes: when isAuthLifted is true, the linked description is used whatever else
        // applies. Otherwise, the extended description is used if advanced settings are supported,
        // and the default description if not. The choice is made now, and the click lambda reuses
        // it.
        val lockAndGoDesc = if (!lockAndGoLinkedOnly) {
            if (viewModel.isAdvancedSettingsSupported())
                ResourceIds.lock_and_go_info_extended
            else
                ResourceIds.lock_and_go_info_default
        } else {
            ResourceIds.lock_and_go_info_linked
        }
        val lagTitle = resources.getString(
            ResourceIds.features_lock_and_go
        )
        // getLockNGoTimeout fills the format string for the subtitle. The same getter decides the
        // checked flag, which is false only for -1.
        val lagSubtitle = resources.getString(
            ResourceIds.lock_and_go_timeout_format,
            viewModel.auth.getLockNGoTimeout(),
        )
        // On click, the view model builds the extended duration selector from the resource ids and
        // the four arrays loaded at construction. The seven test tags are passed in the order
        // written.
        items.add(
            SettingItem(
                title = lagTitle,
                subtitle = lagSubtitle,
                iconRes = DrawableIds.ic_settings_lock_and_go,
                onClick = {
                    viewModel.buildExtendedDurationSelector(
                        successMessage = ResourceIds.lock_and_go_selector_description,
                        description = lockAndGoDesc,
                        progressMessage = ResourceIds.lock_and_go_selector_label,
                        headline = ResourceIds.lock_and_go_selector_headline,
                        durations = entryNames,
                        durationsToDisplay = entryLabels,
                        durationsExtended = entryValues,
                        durationsToDisplayExtended = entryValueLabels,
                        durationsTestTags = arrayOf(
                            "list_item_features_lock_and_go_entry_5s",
                            "list_item_features_lock_and_go_entry_10s",
                            "list_item_features_lock_and_go_entry_15s",
                            "list_item_features_lock_and_go_entry_20s",
                            "list_item_features_lock_and_go_entry_30s",
                            "list_item_features_lock_and_go_entry_45s",
                            "list_item_features_lock_and_go_entry_60s"
                        ),
                    )
                },
                checked = viewModel.auth.getLockNGoTimeout() != -1,
                testTag = "list_item_features_lock_and_go",
            ),
        )
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_header_smart_home
                ),
                widget = SettingsDivider(),
            ),
        )
        // When create returns a Toggleable, a single smart home row opens the smart home
        // sub-screen. In every other case the separate smart home rows are added further below
        // instead, so exactly one of the two forms is listed.
        if (accessTypeFactory.create(viewModel.auth) is
            Toggleable ) {
            items.add(
                SettingItem(
                    title = resources.getString(
                        ResourceIds.features_smart_home
                    ),
                    iconRes = DrawableIds.ic_smarthome,
                    onClick = {
                        viewModel.currentSettingsScreen =
                            viewModel.smartHomeScreen
                        viewModel.navigateTo(
                            AdminSettingsViewModel.ScreenNames.subScreen
                        )
                    },
                    subItems = viewModel.smartHomeScreen.settings,
                ),
            )
        }
        // This row and the notifications row pass no checked value, and their clicks only navigate
        // to their destinations.
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_nuki_web
                ),
                iconRes = DrawableIds.ic_cloud_outline,
                onClick = {
                    activityViewModel.navigate(
                        SmartlockAdminSettingsActivityViewModel.Destination
                            .NUKI_WEB
                    )
                },
                testTag = "list_item_features_nuki_web",
            ),
        )
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_notifications
                ),
                iconRes = DrawableIds.ic_push,
                onClick = {
                    activityViewModel.navigate(
                        SmartlockAdminSettingsActivityViewModel.Destination
                            .PUSH_SETTINGS
                    )
                },
                testTag = "list_item_features_notifications",
            ),
        )
        // Separate smart home entries are only listed when the combined smart home screen is not shown
        val notModernResult = accessTypeFactory.create(viewModel.auth)
        if (notModernResult !is Toggleable) {
            // The switch and the row flag compare homekitState with different numbers. A state of
            // 1 gives a switch that is off on a checked row, and a state of 0 gives a switch that
            // is on on an unchecked row. Changes to the switch are handed to setHomekitStatus.
            items.add(
                SettingItem(
                    title = resources.getString(
                        ResourceIds.features_homekit
                    ),
                    iconRes = DrawableIds.ic_homekit,
                    widget = SettingActionSwitch(
                        isChecked = viewModel.auth.homekitState != 1,
                        onCheckedChange =
                            viewModel::setHomekitStatus,
                        testTag = "toggle_features_homekit",
                    ),
                    checked = viewModel.auth.homekitState != 0,
                    testTag = "list_item_features_homekit_settings",
                ),
            )
            items.add(
                SettingItem(
                    title = resources.getString(
                        ResourceIds.features_alexa
                    ),
                    iconRes = DrawableIds.ic_smarthome_alexa,
                    onClick = {
                        activityViewModel.navigate(
                            SmartlockAdminSettingsActivityViewModel.Destination
                                .ALEXA
                        )
                    },
                    testTag = "list_item_features_alexa",
                ),
            )
            items.add(
                SettingItem(
                    title = resources.getString(
                        ResourceIds.features_google_home
                    ),
                    iconRes = DrawableIds.ic_smarthome_google,
                    onClick = {
                        activityViewModel.navigate(
                            SmartlockAdminSettingsActivityViewModel.Destination
                                .GOOGLE_HOME
                        )
                    },
                    testTag = "list_item_features_google_home",
                ),
            )
            // Unlike the other separate smart home rows, this one has a checked flag, taken from
            // isDeviceStateKnown.
            items.add(
                SettingItem(
                    title = resources.getString(
                        ResourceIds.features_mqtt
                    ),
                    iconRes = DrawableIds.ic_smarthome_mqtt,
                    onClick = {
                        activityViewModel.navigate(
                            SmartlockAdminSettingsActivityViewModel.Destination
                                .MQTT
                        )
                    },
                    checked = viewModel.isDeviceStateKnown(),
                    testTag = "list_item_features_mqtt",
                ),
            )
        }
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_header_accessories
                ),
                widget = SettingsDivider(),
            ),
        )
        // Checked only when create returns a ModernPairedAuthorization for the current
        // authorization.
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_door_sensor
                ),
                iconRes = DrawableIds.ic_keyturner_door,
                onClick = {
                    activityViewModel.navigate(
                        SmartlockAdminSettingsActivityViewModel.Destination
                            .DOOR_SENSOR
                    )
                },
                checked = accessTypeFactory.create(viewModel.auth) is
                        ModernPairedAuthorization,
                testTag = "list_item_features_nuki_door_sensor",
            ),
        )
        // The badge test compares with true, so any other value, including null where the property
        // allows it, leaves badgeIcon at 0.
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_external_door_sensor
                ),
                iconRes = DrawableIds.ic_keyturner_door,
                onClick = {
                    activityViewModel.navigate(
                        SmartlockAdminSettingsActivityViewModel.Destination
                            .EXTERNAL_DOOR_SENSOR
                    )
                },
                checked = viewModel.isNotLegacyKeyturner(),
                badgeIcon = if (
                    viewModel.auth.accessoryUpdateAvailable == true
                ) DrawableIds.ic_badge else 0,
                testTag = "list_item_features_nuki_door_sensor",
            ),
        )
        // The authorization type is checked at click time, not at build time, so one click can
        // lead to either of two actions.
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_bridge
                ),
                iconRes = DrawableIds.ic_bridge,
                onClick = {
                    if (
                        accessTypeFactory.create(viewModel.auth) is
                        ModernDeadboltAuthorization
                    ) {
                        // A ModernDeadboltAuthorization result triggers checkAuthorizations on the
                        // view model instead of opening the bridge destination.
                        viewModel.checkAuthorizations()
                    } else {
                        activityViewModel.navigate(
                            SmartlockAdminSettingsActivityViewModel.Destination
                                .BRIDGE
                        )
                    }
                },
                subItems = viewModel.bridgeSettingsScreen.settings,
                checked = viewModel.isNotLegacyKeyturner(),
                testTag = "list_item_features_nuki_bridge",
            ),
        )
        // Follows the same sub-screen pattern as the general row, and is checked when isFobPaired
        // returns true.
        items.add(
            SettingItem(
                title = resources.getString(
                    ResourceIds.features_fob_actions
                ),
                iconRes = DrawableIds.ic_smartkey,
                onClick = {
                    viewModel.currentSettingsScreen =
                        viewModel.fobSettingsScreen
                    viewModel.navigateTo(
                        AdminSettingsViewModel.ScreenNames.subScreen
                    )
                },
                subItems = viewModel.fobSettingsScreen.settings,
                checked = viewModel.auth.isFobPaired(),
                testTag = "list_item_features_fob_actions",
            ),
        )
        // Returns the screen built around the filled items list, with rows in the order they were
        // added.
        return screen
    }
}
