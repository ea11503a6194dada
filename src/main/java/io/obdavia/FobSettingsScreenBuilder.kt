package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.ui.fragment.keyturner.adminsettings.SmartLockAdminSettingsViewModel

/**
 * Builds the smart lock's fob settings screen: a header row and one row per fob action, in slot
 * order.
 */
class FobSettingsScreenBuilder(private val activity: Activity, val viewModel: SmartLockAdminSettingsViewModel, private val resources: Resources = activity.getResources()) {
    private val strings: Array<String>

    init {
        // Loaded once; the same array supplies each row's current label and every dialog's option
        // list.
        this.strings = resources.getStringArray(RArrays.fob_actions)
    }

    fun build(): SettingScreen {
        // The header row is added first so it stays at the top of the screen.
        val screen = SettingScreen(resources.getString(LabelRes.fob_settings_title), ArrayList(), false)
        screen.settings.add(
            SettingItem(
                resources.getString(LabelRes.fob_settings_header),
                divider = SettingsDivider(DimenRes.divider_spacing, false, false)
            )
        )
        // The current action is mapped to an index into strings; an index outside the array
        // throws. The label is fixed when build runs, so call it again to show a changed
        // config.
        screen.settings.add(
            SettingItem(
                resources.getString(LabelRes.fob_action_1),
                strings[ActionMappings.actionToDirection(viewModel.auth.fobAction1)],
                onClick = {
                    viewModel.buildFobAction1Selector(
                        LabelRes.fob_action_dialog_title,
                        LabelRes.fob_action_dialog_message,
                        strings
                    )
                }
            )
        )
        // Same as action 1, but reads slot 2 and opens its own options dialog.
        screen.settings.add(
            SettingItem(
                resources.getString(LabelRes.fob_action_2),
                strings[ActionMappings.actionToDirection(viewModel.auth.fobAction2)],
                onClick = {
                    viewModel.buildFobAction2Selector(
                        LabelRes.fob_action_dialog_title,
                        LabelRes.fob_action_dialog_message,
                        strings
                    )
                }
            )
        )
        // Same as action 1, but reads slot 3 and opens its own options dialog.
        screen.settings.add(
            SettingItem(
                resources.getString(LabelRes.fob_action_3),
                strings[ActionMappings.actionToDirection(viewModel.auth.fobAction3)],
                onClick = {
                    viewModel.buildFobAction3Selector(
                        LabelRes.fob_action_dialog_title,
                        LabelRes.fob_action_dialog_message,
                        strings
                    )
                }
            )
        )
        return screen
    }
}
