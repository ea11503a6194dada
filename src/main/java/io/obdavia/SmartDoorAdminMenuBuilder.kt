/*
 * Builds a settings screen for three fob actions from resources and the view model's auth values.
 * The label array is loaded once at construction. buildMenu returns a new SettingScreen on each
 * call: a header row, then one row per fob action. Each row's value text is found by mapping the
 * stored action through ActionMappings.actionToDirection to an index into that array. Tapping a
 * row passes the dialog title, message and the same array to the matching view-model method.
 */
package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.ui.fragment.door.adminsettings.SmartDoorAdminSettingsViewModel

class SmartDoorAdminMenuBuilder(private val activity: Activity, val viewModel: SmartDoorAdminSettingsViewModel, private val resources: Resources = activity.getResources()) {
    private val strings: Array<String>

    init {
        // Rows index into this array with actionToDirection results, so an index outside its
        // bounds throws when buildMenu runs.
        this.strings = resources.getStringArray(RArrays.fob_actions)
    }

    fun buildMenu(): SettingScreen {
        // The screen starts with an empty mutable list, and rows appear in the order they are
        // added.
        val screen = SettingScreen(resources.getString(LabelRes.fob_settings_title), ArrayList(), false)
        screen.settings.add(
            SettingItem(
                resources.getString(LabelRes.fob_settings_header),
                divider = SettingsDivider(DimenRes.divider_spacing, false, false)
            )
        )
        screen.settings.add(
            SettingItem(
                resources.getString(LabelRes.fob_action_1),
                strings[ActionMappings.actionToDirection(viewModel.auth.fobAction1)],
                onClick = {
                    viewModel.showFobAction1Options(
                        LabelRes.fob_action_dialog_title,
                        LabelRes.fob_action_dialog_message,
                        strings
                    )
                }
            )
        )
        screen.settings.add(
            SettingItem(
                resources.getString(LabelRes.fob_action_2),
                strings[ActionMappings.actionToDirection(viewModel.auth.fobAction2)],
                onClick = {
                    viewModel.showFobAction2Options(
                        LabelRes.fob_action_dialog_title,
                        LabelRes.fob_action_dialog_message,
                        strings
                    )
                }
            )
        )
        screen.settings.add(
            SettingItem(
                resources.getString(LabelRes.fob_action_3),
                strings[ActionMappings.actionToDirection(viewModel.auth.fobAction3)],
                onClick = {
                    viewModel.showFobAction3Options(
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
