/*
 * Builds the admin settings screen for an opener as an ordered list of setting rows. Each row
 * pairs a resource title with a description read from the fragment view model and its auth data.
 * Taps either open view-model dialogs and pickers or ask the activity view model to navigate to a
 * destination screen. The three action arrays are loaded once at construction and handed to the
 * view model inside buildItems before the action row reads them back, so that row depends on that
 * call order. Descriptions are computed only when buildItems runs, so the screen must be rebuilt
 * to show changed values.
 */
package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel

/**
 * The resources parameter defaults to the activity's own resources; passing another Resources
 * changes where every title, format string and action array comes from.
 */
class AdminSettingsMenu(
    val activity: Activity,
    val activityViewModel: OpenerAdminSettingsActivityViewModel,
    val viewModel: OpenerAdminSettingsViewModel,
    private val resources: Resources = activity.resources
) {
    /**
     * Read once when the menu is created and used only by buildItems, which passes all three
     * arrays to the view model together.
     */
    private val intValues = resources.getIntArray(RArrays.action_values)
    private val stringValues = resources.getStringArray(RArrays.action_names)
    private val labelValues = resources.getStringArray(RArrays.action_labels)

    /**
     * Each call rebuilds every row from the view model's current state and registers the action
     * options again; rows appear in the order they are added.
     */
    fun buildItems(): SettingScreen {
        return SettingScreen(
            title = resources.getString(LabelRes.admin_settings_title),
            settings = arrayListOf<SettingItem>().apply {
                add(
                    SettingItem(
                        title = resources.getString(LabelRes.name_title),
                        description = viewModel.auth.getName(),
                        onClick = { viewModel.showNameDialog() }
                    )
                )
                // The device id is shown formatted but copied unformatted on long press, and this
                // row has no onClick.
                add(
                    SettingItem(
                        title = resources.getString(LabelRes.device_id_title),
                        description = BridgeIdHelper().format(viewModel.auth.getDeviceId()),
                        onLongClick = {
                            BridgeIdHelper().copyToClipboard(
                                activity,
                                LabelRes.device_id_label,
                                viewModel.auth.getDeviceId()
                            )
                        }
                    )
                )
                add(
                    SettingItem(
                        title = resources.getString(LabelRes.firmware_update_title),
                        description = resources.getString(
                            LabelRes.firmware_version_format,
                            FirmwareVersions.format(viewModel.auth.getCurrentFirmwareVersion())
                        ),
                        itemBadge = if (viewModel.getLockAuthConfig().isUpdateAvailable()) {
                            // The update icon is shown only while the lock config reports an
                            // available update; otherwise the badge is 0, an id no resource uses.
                            IconRes.ic_update_available
                        } else {
                            0
                        },
                        onClick = {
                            activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.FIRMWARE_UPDATE)
                        }
                    )
                )
                add(
                    SettingItem(
                        title = resources.getString(LabelRes.security_pin_title),
                        onClick = {
                            activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.SECURITY_PIN)
                        }
                    )
                )
                add(
                    SettingItem(
                        title = resources.getString(LabelRes.location_title),
                        onClick = {
                            activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.LOCATION_PICKER)
                        }
                    )
                )
                // Must run before the action row below, because that row's description and picker
                // read actionNames, actionValues and actionLabels back from the view model.
                viewModel.setActionOptions(intValues, stringValues, labelValues)
                // The description is derived from the selected value together with the firmware
                // version and device type, while the picker receives labels and values as separate
                // arrays.
                add(
                    SettingItem(
                        title = resources.getString(LabelRes.action_title),
                        description = ActionMappings.getActionDescription(
                            viewModel.selectedActionValue(),
                            activity,
                            viewModel.auth.getCurrentFirmwareVersion(),
                            viewModel.auth.getDeviceType(),
                            viewModel.actionNames(),
                            viewModel.actionValues()
                        ),
                        onClick = {
                            viewModel.showActionPicker(
                                LabelRes.action_picker_title,
                                LabelRes.action_picker_message,
                                viewModel.actionLabels(),
                                viewModel.actionValues()
                            )
                        }
                    )
                )
                // The stored duration is divided by 1000 for the seconds format, so 3000 is shown
                // as 3; the row is disabled when the auth data marks the duration as fixed.
                add(
                    SettingItem(
                        title = resources.getString(LabelRes.electric_strike_duration_title),
                        description = resources.getString(
                            LabelRes.seconds_format,
                            viewModel.getLockAuthConfig().electricStrikeDuration / 1000
                        ),
                        enabled = !viewModel.auth.electricStrikeDurationFixed,
                        onClick = {
                            activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.ELECTRIC_STRIKE_DURATION)
                        }
                    )
                )
                // Enabled depends on electricStrikeUnsupported, not on the disabled flag, so a
                // delay shown as off stays tappable.
                add(
                    SettingItem(
                        title = resources.getString(LabelRes.electric_strike_delay_title),
                        description = (
                            if (!viewModel.getLockAuthConfig().electricStrikeDelayDisabled) {
                                resources.getString(
                                    LabelRes.seconds_format,
                                    viewModel.getLockAuthConfig().electricStrikeDelay / 1000
                                )
                            } else {
                                resources.getString(LabelRes.electric_strike_delay_off)
                            }
                        ),
                        enabled = !viewModel.auth.electricStrikeUnsupported,
                        onClick = {
                            activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.ELECTRIC_STRIKE_DELAY)
                        }
                    )
                )
                add(
                    SettingItem(
                        title = resources.getString(LabelRes.configure_opener_title),
                        onClick = {
                            activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.CONFIGURE_OPENER)
                        }
                    )
                )
                // This is the only row given a fixed string id.
                add(
                    SettingItem(
                        title = resources.getString(LabelRes.data_report_title),
                        description = resources.getString(LabelRes.data_report_description),
                        onClick = {
                            activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.DATA_REPORT)
                        },
                        id = "list_item_data_report"
                    )
                )
                // Last row, and the only one given a SettingsDivider.
                add(
                    SettingItem(
                        title = resources.getString(LabelRes.factory_reset_title),
                        divider = SettingsDivider(),
                        onClick = {
                            activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.FACTORY_RESET)
                        }
                    )
                )
            },
            false
        )
    }
}
