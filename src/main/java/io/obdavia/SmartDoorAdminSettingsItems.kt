/*
 * Builds the rows of the smart door admin settings screen from the state held by two view models.
 * buildItems reads the lock authorization and the selected device once, turning them into titles,
 * subtitles, icons and flags for each SettingItem. Click handlers then do one of three things: set
 * viewModel.currentSettingsScreen and open the sub screen, navigate to a NavigationViewModel
 * destination, or open a picker with the string arrays loaded at construction. Subtitles and flags
 * are computed during the build, so a changed setting appears only after buildItems runs again.
 * getAutoLockSubtitle turns a delay in seconds into text.
 */
package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.NavigationViewModel.NavigationDestination
import io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel

/**
 * The resources parameter defaults to the activity's resources, so callers normally pass only the
 * activity and the two view models.
 */
class SmartDoorAdminSettingsItems(
    private val activity: Activity,
    val activityViewModel: NavigationViewModel,
    val viewModel: SmartDoorAdminSettingsViewModel,
    private val resources: Resources = activity.resources
) {

    /**
     * The four arrays below are loaded once, when the object is built, and are reused by every
     * click handler, so a later configuration change is not picked up.
     */
    private val stringOptions = resources.getStringArray(R.array.DurationStringsArray)
    private val textOptions = resources.getTextArray(R.array.DurationOptionArray)
    /**
     * The display texts of the relay trigger picker, which pairs them with stringValues.
     */
    private val textValues = resources.getTextArray(R.array.RelayTriggerOptionArray)
    /**
     * Holds the relay trigger values; besides feeding the picker, it is indexed by the normalized
     * confirmed() value to form the relay trigger subtitle.
     */
    private val stringValues = resources.getStringArray(R.array.RelayTriggerValueArray)

    /**
     * Rows are added in the order they are shown, with the divider items starting each group.
     * Values such as subtitles and isChecked are evaluated now, while the onClick lambdas read the
     * view models only when tapped.
     */
    fun buildItems(): SettingScreen = SettingScreen(
        title = resources.getString(R.string.SmartDoorAdminTUTitle),
        settings = arrayListOf<SettingItem>().apply {
            // The trailing badge icon appears only when the lock authorization reports an
            // available update; otherwise 0 is passed. Sub screen rows assign
            // currentSettingsScreen before calling navigateTo, so the target screen is already set
            // when navigation begins.
            add(
                SettingItem(
                    title = resources.getString(R.string.OpenersModeTitle),
                    iconResourceId = R.drawable.admin_opener_mode_select,
                    settingsScreen = viewModel.generalSettingsScreen.settings,
                    onClick = {
                        viewModel.currentSettingsScreen = viewModel.generalSettingsScreen
                        viewModel.navigateTo(AdminSettingsViewModel.ScreenNames.subScreen)
                    },
                    trailingIconResourceId = if (viewModel.getLockAuthConfig().isUpdateAvailable()) R.drawable.admin_opener_mode_badge else 0
                )
            )
            // Status text of the selected device, or a fallback when no device is selected
            val remoteAccessStatus = if (activityViewModel.hasSelectedDevice()) {
                // The !! relies on hasSelectedDevice() having confirmed that selectedDevice holds
                // a value. The result is a string resource id, resolved in the subtitle below.
                PaymentState.getStatusText(activityViewModel.selectedDevice.value!!.remoteAccessState, true)
            } else {
                // A resource id like the other branch, so both branches feed the same getString
                // call.
                R.string.RemoteAccessUnavailable
            }
            add(
                SettingItem(
                    title = resources.getString(R.string.RemoteAccessTitle),
                    subtitle = resources.getString(remoteAccessStatus),
                    iconResourceId = R.drawable.admin_bluetooth_select,
                    onClick = { activityViewModel.navigate(NavigationDestination.REMOTE_ACCESS) }
                )
            )
            // Flagged with isChecked whenever the product variant is anything other than 2.
            add(
                SettingItem(
                    title = resources.getString(R.string.BatteryStatusTitle),
                    infoText = resources.getString(R.string.enabled),
                    iconResourceId = R.drawable.admin_battery_select,
                    isChecked = viewModel.auth.getProductVariant() != 2,
                    onClick = { activityViewModel.navigate(NavigationDestination.BATTERY_INFO) }
                )
            )
            add(
                SettingItem(
                    title = resources.getString(R.string.ButtonLEDTitle),
                    iconResourceId = R.drawable.admin_button_bell_select,
                    settingsScreen = viewModel.buttonLedSettingsScreen.settings,
                    onClick = {
                        viewModel.currentSettingsScreen = viewModel.buttonLedSettingsScreen
                        viewModel.navigateTo(AdminSettingsViewModel.ScreenNames.subScreen)
                    }
                )
            )
            // Hands the services sub screen settings to the item, but a tap navigates to the
            // subscription destination instead of the sub screen.
            add(
                SettingItem(
                    title = resources.getString(R.string.SettingsOptionsServicesTitle),
                    iconResourceId = R.drawable.admin_nuki_service_select_3,
                    settingsScreen = viewModel.servicesScreen.settings,
                    onClick = { activityViewModel.navigate(NavigationDestination.SMART_HOSTING_SUBSCRIPTION) }
                )
            )
            add(
                SettingItem(
                    title = resources.getString(R.string.car_divider_title_group_nuki_locks),
                    settingsControl = SettingsDivider()
                )
            )
            // The check reads nightModeStart on auth, while the sensor rows further down use
            // getNightModeState() from the lock authorization config.
            add(
                SettingItem(
                    title = resources.getString(R.string.NightModeTitle),
                    iconResourceId = R.drawable.admin_night_mode_select,
                    isChecked = viewModel.auth.nightModeStart != -1,
                    showDivider = false,
                    settingsScreen = viewModel.nightModeSettingsScreen.settings,
                    onClick = {
                        viewModel.currentSettingsScreen = viewModel.nightModeSettingsScreen
                        viewModel.navigateTo(AdminSettingsViewModel.ScreenNames.subScreen)
                    }
                )
            )
            add(
                SettingItem(
                    title = resources.getString(R.string.LockTimeControlTitle),
                    iconResourceId = R.drawable.admin_lock_time_control_select,
                    onClick = { activityViewModel.navigate(NavigationDestination.TIME_CONTROL_LIST) }
                )
            )
            // The subtitle is empty when auto lock is off or the delay is not positive, as traced
            // in getAutoLockSubtitle; isChecked only tests that the delay is not -1.
            add(
                SettingItem(
                    title = resources.getString(R.string.AutoLockTitle),
                    subtitle = getAutoLockSubtitle(viewModel.getLockAuthConfig(), resources),
                    iconResourceId = R.drawable.admin_auto_lock_select,
                    isChecked = viewModel.auth.getAutoLockDelay() != -1,
                    onClick = { activityViewModel.navigate(NavigationDestination.AUTO_LOCK) }
                )
            )
            // The subtitle shows the current leave home duration formatted as seconds. A tap
            // passes stringOptions as the duration values and textOptions as the texts to display.
            add(
                SettingItem(
                    title = resources.getString(R.string.OpenDurationTitle),
                    subtitle = resources.getString(
                        R.string.AutoLockSoftSeconds,
                        viewModel.auth.getLeaveHomeDuration()
                    ),
                    iconResourceId = R.drawable.admin_open_duration_select,
                    onClick = {
                        viewModel.showDurationOptions(
                            headline = R.string.OpenPeriodTitle,
                            progressMessage = R.string.DurationPreference,
                            successMessage = R.string.OpenDurationKey,
                            description = R.string.OpenDurationDescription,
                            durations = stringOptions,
                            durationsToDisplay = textOptions
                        )
                    }
                )
            )
            add(
                SettingItem(
                    title = resources.getString(R.string.car_divider_title_group_nuki_notification),
                    settingsControl = SettingsDivider()
                )
            )
            add(
                SettingItem(
                    title = resources.getString(R.string.NukiWebTitle),
                    iconResourceId = R.drawable.admin_nuki_dot_com_select,
                    onClick = { activityViewModel.navigate(NavigationDestination.NUKI_WEB) }
                )
            )
            add(
                SettingItem(
                    title = resources.getString(R.string.PushServiceTitle),
                    iconResourceId = R.drawable.admin_push_notifications,
                    onClick = { activityViewModel.navigate(NavigationDestination.PUSH_NOTIFICATIONS) }
                )
            )
            add(
                SettingItem(
                    title = resources.getString(R.string.AlexaTitle),
                    iconResourceId = R.drawable.admin_amazon_alexa,
                    onClick = { activityViewModel.navigate(NavigationDestination.ALEXA_APP_LINKING) }
                )
            )
            // Drives the flags of the three open sensor rows that follow.
            val nightModeEnabled = viewModel.getLockAuthConfig().getNightModeState() != 0
            // True when night mode is on or a fob is paired; used only as the divider's isChecked.
            val settingSensor = nightModeEnabled || viewModel.auth.isFobPaired()
            add(
                SettingItem(
                    title = resources.getString(R.string.df_nuki_open_sensor_settings),
                    settingsControl = SettingsDivider(),
                    isChecked = settingSensor
                )
            )
            // The switch starts from the current door sensor state, and each toggle goes straight
            // to setDoorSensorEnabled through the method reference.
            val openSensorSwitch = SettingActionSwitch(
                isChecked = viewModel.auth.isDoorSensorEnabled(),
                onCheckedChange = viewModel::setDoorSensorEnabled
            )
            add(
                SettingItem(
                    title = resources.getString(R.string.df_enable_open_sensor),
                    iconResourceId = R.drawable.admin_open_sensor_select,
                    settingsControl = openSensorSwitch,
                    isChecked = nightModeEnabled && viewModel.auth.getProductVariant() != 2
                )
            )
            add(
                SettingItem(
                    title = resources.getString(R.string.PushDoorSensorTitle),
                    iconResourceId = R.drawable.admin_open_sensor_alert,
                    onClick = { activityViewModel.navigate(NavigationDestination.DOOR_SENSOR_WARNING) },
                    isChecked = nightModeEnabled && viewModel.auth.isDoorSensorEnabled()
                )
            )
            // The infix and binds tighter than !=, so this tests whether the low eight bits of
            // confirmed() are not all set. For example, 0x1FF gives false and 0x10 gives true.
            val relayTriggerEnabled = viewModel.auth.confirmed() and 255 != 255
            // The subtitle index comes from ActionMappings.normalizeAction and must fall inside
            // RelayTriggerValueArray, or the lookup throws while the list is being built.
            // isChecked is true if either the relay check passes or the variant is not 2.
            add(
                SettingItem(
                    title = resources.getString(R.string.RelayTriggerTitle),
                    subtitle = stringValues[ActionMappings.normalizeAction(viewModel.auth.confirmed())],
                    iconResourceId = R.drawable.admin_open_sensor_relay,
                    isChecked = relayTriggerEnabled || viewModel.auth.getProductVariant() != 2,
                    onClick = {
                        viewModel.showRelayTriggerOptions(
                            headline = R.string.RelayTriggerTitle,
                            progressMessage = R.string.SmartHubRelayTitle,
                            successMessage = R.string.RelayTriggerKey,
                            description = R.string.RelayTriggerDescription,
                            relayTrigger = stringValues,
                            relayTriggerDisplay = textValues
                        )
                    }
                )
            )
            add(
                SettingItem(
                    title = resources.getString(R.string.UserFobTitle),
                    iconResourceId = R.drawable.admin_nuki_fob,
                    settingsScreen = viewModel.fobSettingsScreen.settings,
                    isChecked = viewModel.auth.isFobPaired(),
                    onClick = {
                        viewModel.currentSettingsScreen = viewModel.fobSettingsScreen
                        viewModel.navigateTo(AdminSettingsViewModel.ScreenNames.subScreen)
                    }
                )
            )
        },
        true
    )

    /**
     * Gets the auto lock subtitle for the given lock authorization on Auto Lock settings
     */
    private fun getAutoLockSubtitle(config: Authorization, resources: Resources): String {
        // The delay is in seconds. It is formatted only when auto lock is enabled and the delay is
        // positive; otherwise the result is an empty string.
        val autoLockSoftDelay = config.getAutoLockDelay()
        return if (config.isAutoLockEnabled() && autoLockSoftDelay > 0) {
            // Below one minute the raw seconds are shown, for example 45 gives AutoLockSeconds
            // with 45.
            if (autoLockSoftDelay < 60) {
                resources.getString(R.string.AutoLockSeconds, autoLockSoftDelay)
            } else {
                // The remainder decides the format: 120 gives AutoLockMinutes with 2, while 125
                // gives AutoLockMinSec with 2 and 5.
                val seconds = autoLockSoftDelay % 60
                if (seconds == 0) {
                    resources.getString(R.string.AutoLockMinutes, autoLockSoftDelay / 60)
                } else {
                    resources.getString(
                        R.string.AutoLockMinSec,
                        autoLockSoftDelay / 60,
                        seconds
                    )
                }
            }
        } else {
            ""
        }
    }
}
