package io.obdavia

import android.app.Activity
import android.content.res.Resources
import io.obdavia.ui.fragment.opener.adminsettings.OpenerAdminSettingsViewModel

/**
 * Builds the opener's fob settings screen: a header row and one row per fob action slot, each
 * opening the view model's selector of the opener's fob actions.
 */
class FobSettingsMenu(
    private val activity: Activity,
    private val viewModel: OpenerAdminSettingsViewModel,
    private val resources: Resources = activity.resources
) {

    fun buildItems(): SettingScreen {
        // the opener's list for its mode (0 open only, 1 open and ring to open, else ring to open only), as
        // OpenerAdminFragment chooses it and the view model's pickers map its positions to the opener's codes
        val fobActions = resources.getStringArray(when (viewModel.auth.rotation) {
            0 -> R.array.fob_actions_opener_open_only
            1 -> R.array.fob_actions_opener_open_rto
            else -> R.array.fob_actions_opener_rto_only
        })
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
