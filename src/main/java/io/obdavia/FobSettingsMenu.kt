package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel

/**
 * Builds the opener's fob settings screen: a header row and one row per fob action slot, each
 * opening the view model's selector of the fob actions.
 */
class FobSettingsMenu(
    private val activity: Activity,
    private val viewModel: OpenerAdminSettingsViewModel,
    private val resources: Resources = activity.resources
) {

    fun buildItems(): SettingScreen {
        val fobActions = resources.getStringArray(RArrays.fob_actions)
        val screen = SettingScreen(resources.getString(LabelRes.fob_settings_title), ArrayList(), false)
        screen.settings.add(
            SettingItem(
                resources.getString(LabelRes.fob_settings_header),
                divider = SettingsDivider(DimenRes.divider_spacing, false, false)
            )
        )
        screen.settings.add(SettingItem(resources.getString(LabelRes.fob_action_1), onClick = {
            viewModel.showFobAction1Selector(LabelRes.savingProgress, R.string.fob_action_saved, fobActions)
        }))
        screen.settings.add(SettingItem(resources.getString(LabelRes.fob_action_2), onClick = {
            viewModel.showFobAction2Selector(LabelRes.savingProgress, R.string.fob_action_saved, fobActions)
        }))
        screen.settings.add(SettingItem(resources.getString(LabelRes.fob_action_3), onClick = {
            viewModel.showFobAction3Selector(LabelRes.savingProgress, R.string.fob_action_saved, fobActions)
        }))
        return screen
    }
}
