/*
 * Builds the opener admin settings screen as an ordered list of rows from string resources and the
 * view model's lock auth config. Resource arrays are read once, at construction. Config values are
 * read when createSettings runs, so the screen shows state as of that call and must be rebuilt to
 * reflect later changes. Switch rows pass toggles to view model update methods. Press rows open
 * selectors on the view model with arrays chosen by the config's rotation. Two rows ask the
 * activity view model to navigate elsewhere.
 */
package io.obdavia

import android.content.res.Resources
import io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel

class OpenerAdminSettingsFactory(
    val activityViewModel: OpenerAdminSettingsActivityViewModel,
    val viewModel: OpenerAdminSettingsViewModel,
    private val resources: Resources
) {
    /**
     * There are three value arrays, one per rotation mode. Only the one chosen in createSettings
     * is used, both for the displayed value and for the selector's options.
     */
    private val modeOneValues = resources.getStringArray(ArrayIds.action_values_mode_one)
    private val modeTwoValues = resources.getStringArray(ArrayIds.action_values_mode_two)
    private val modeThreeValues = resources.getStringArray(ArrayIds.action_values_mode_three)

    /**
     * Labels pair with the value arrays for the selector dialogs. Single and double press have
     * their own labels per mode but share that mode's value array.
     */
    private val modeOneLabels = resources.getTextArray(ArrayIds.single_press_labels_mode_one)
    private val modeOneDoubleLabels = resources.getTextArray(ArrayIds.double_press_labels_mode_one)
    private val modeTwoLabels = resources.getTextArray(ArrayIds.single_press_labels_mode_two)
    private val modeTwoDoubleLabels = resources.getTextArray(ArrayIds.double_press_labels_mode_two)
    private val modeThreeLabels = resources.getTextArray(ArrayIds.single_press_labels_mode_three)
    private val modeThreeDoubleLabels = resources.getTextArray(ArrayIds.double_press_labels_mode_three)

    /**
     * The order of the add calls is the on-screen order of rows. getLockAuthConfig is called
     * afresh for each field read.
     */
    fun createSettings(): SettingScreen {
        return SettingScreen(
            title = resources.getString(ResourceIds14.opener_admin_settings_title),
            settings = ArrayList<SettingItem>().apply {
                // The first header turns off both the top separator and the bottom divider. Later
                // headers leave showBottomDivider at its default.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.opener_settings_first_header),
                        widget = SettingsDivider(
                            topSeparator = false,
                            showBottomDivider = false
                        )
                    )
                )

                // The switch's starting state is read once here. The method reference hands each
                // new checked value straight to updatePairingEnabled.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.opener_pairing_title),
                        value = resources.getString(ResourceIds14.opener_pairing_description),
                        widget = SettingActionSwitch(
                            isChecked = viewModel.getLockAuthConfig().isPairingEnabled(),
                            onCheckedChange = viewModel::updatePairingEnabled
                        )
                    )
                )

                // These vals have no initialiser, so every branch of the when below must assign
                // all six. Any new branch has to set each one or it will not compile.
                val singlePressValues: Array<String>
                val singlePressDisplay: Array<CharSequence>
                val doublePressValues: Array<String>
                val doublePressDisplay: Array<CharSequence>
                val singlePress: String
                val doublePress: String
                // Rotation 0 picks mode one with actionToLockState. Rotation 1 picks mode two with
                // actionToStatusCode. Every other value, negatives included, falls to mode three
                // with actionToCodeIndex.
                when (viewModel.getLockAuthConfig().rotation) {
                    0 -> {
                        singlePressValues = modeOneValues
                        singlePressDisplay = modeOneLabels
                        // The mapper turns openState into an index into the values array, with
                        // true for single press and false for double press. An index outside the
                        // array throws while the screen is being built.
                        singlePress = singlePressValues[ActionMappings.Companion.actionToLockState(viewModel.getLockAuthConfig().openState, true)]

                        doublePressValues = modeOneValues
                        doublePressDisplay = modeOneDoubleLabels
                        doublePress = doublePressValues[ActionMappings.Companion.actionToLockState(viewModel.getLockAuthConfig().ringState, false)]
                    }

                    // Same shape as rotation 0, but openState and ringState are mapped through
                    // actionToStatusCode into mode two's arrays.
                    1 -> {
                        singlePressValues = modeTwoValues
                        singlePressDisplay = modeTwoLabels
                        singlePress = singlePressValues[ActionMappings.Companion.actionToStatusCode(viewModel.getLockAuthConfig().openState, true)]

                        doublePressValues = modeTwoValues
                        doublePressDisplay = modeTwoDoubleLabels
                        doublePress = doublePressValues[ActionMappings.Companion.actionToStatusCode(viewModel.getLockAuthConfig().ringState, false)]
                    }

                    else -> {
                        // The else branch also catches unexpected rotation values, so they show
                        // mode three options rather than failing.
                        singlePressValues = modeThreeValues
                        singlePressDisplay = modeThreeLabels
                        singlePress = singlePressValues[ActionMappings.Companion.actionToCodeIndex(viewModel.getLockAuthConfig().openState, true)]

                        doublePressValues = modeThreeValues
                        doublePressDisplay = modeThreeDoubleLabels
                        doublePress = doublePressValues[ActionMappings.Companion.actionToCodeIndex(viewModel.getLockAuthConfig().ringState, false)]
                    }
                }

                // The click lambda captures the arrays picked above, so the dialog offers options
                // from the same mode as the shown value. The chevron appears only when openState
                // is zero or more, but the row stays clickable either way.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.opener_single_press_title),
                        value = singlePress,
                        onClick = {
                            viewModel.showSinglePressSelector(
                                title = ResourceIds14.press_action_dialog_title,
                                message = ResourceIds14.press_action_dialog_message,
                                values = singlePressValues,
                                labels = singlePressDisplay
                            )
                        },
                        showChevron = viewModel.getLockAuthConfig().openState >= 0
                    )
                )

                // Mirrors the single press row using ringState. The chevron likewise depends only
                // on ringState being zero or more.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.opener_double_press_title),
                        value = doublePress,
                        onClick = {
                            viewModel.showDoublePressSelector(
                                title = ResourceIds14.press_action_dialog_title,
                                message = ResourceIds14.press_action_dialog_message,
                                values = doublePressValues,
                                labels = doublePressDisplay
                            )
                        },
                        showChevron = viewModel.getLockAuthConfig().ringState >= 0
                    )
                )

                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.opener_settings_second_header),
                        widget = SettingsDivider(
                            topSeparator = false
                        )
                    )
                )

                // The LED switch starts from isLedEnabled and forwards toggles to updateLedState
                // without rebuilding this list.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.opener_led_title),
                        widget = SettingActionSwitch(
                            isChecked = viewModel.getLockAuthConfig().isLedEnabled(),
                            onCheckedChange = viewModel::updateLedState
                        )
                    )
                )

                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.opener_settings_third_header),
                        widget = SettingsDivider(
                            topSeparator = false
                        )
                    )
                )

                // The chevron shows only when rotation is not 0 and continuous mode is off. The
                // click handler is set regardless, so the row still navigates when the chevron is
                // hidden.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.opener_ring_suppression_title),
                        onClick = {
                            activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.RING_SUPPRESSION)
                        },
                        showChevron = viewModel.getLockAuthConfig().rotation != 0 && !viewModel.isContinuousModeEnabled()
                    )
                )

                // This row sets no showChevron, so it takes SettingItem's default. A click always
                // navigates to OPENER_SOUNDS.
                add(
                    SettingItem(
                        title = resources.getString(ResourceIds14.opener_sounds_title),
                        onClick = {
                            activityViewModel.navigate(OpenerAdminSettingsActivityViewModel.NavigationDestination.OPENER_SOUNDS)
                        }
                    )
                )
            },
            showSearchBar = false
        )
    }
}
