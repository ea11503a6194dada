/*
 * Renders a search over all admin settings and sends a tapped result to the screen that holds it.
 * SearchComponent filters settingsUtil.allSettings by the query text each time it composes. It
 * then shows either a centered no-results message or a lazy list of matches. Tapping a match calls
 * selectSetting. That method finds the setting's screen among viewModel.settingsScreens, stores
 * the screen and the setting on the view model, and navigates to the main screen or a sub screen.
 */
package io.obdavia

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.ArrayList

internal class AdminSettingsSearch(
    private val settingsUtil: SettingsUtil,
    private val viewModel: AdminSettingsViewModel,
) {
    @Composable
    fun SearchComponent(state: MutableState<TextFieldValue>) {
        val settings = settingsUtil.allSettings
        val filteredSettings: MutableList<SettingItem> = ArrayList<SettingItem>()
        for (setting in settings) {
            // The query is lowercased before matching, so matchesQuery always receives lower-case
            // text.
            if (setting.matchesQuery(state.value.text.lowercase())) {
                filteredSettings.add(setting)
            }
        }

        if (filteredSettings.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Text(
                    text = stringResource(R.string.admin_settings_search_no_results),
                    color = colorResource(R.color.admin_settings_search_no_results_text),
                    fontSize = 16.sp,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxWidth()
            ) {
                // The icon argument takes the first child's depth, or the setting's own depth when
                // children is null.
                items(filteredSettings) { setting ->
                    SearchSettingsResultItem(
                        list = ArrayList<String>().apply {
                            // The result lines are the titles of the setting's children in order;
                            // when children is null the list stays empty.
                            setting.children?.forEach { child -> add(child.title) }
                        },
                        setting = setting,
                        icon = setting.children?.get(0)?.depth ?: setting.depth,
                        onClick = {
                            selectSetting(setting)
                        }
                    )
                }
            }
        }
    }

    private fun selectSetting(setting: SettingItem) {
        var parentScreen: SettingScreen? = null
        for (screen in viewModel.settingsScreens) {
            for (item in screen.settings) {
                // Every screen is scanned to the end without stopping, so if the same setting sits
                // on several screens, the last one wins.
                if (item == setting) {
                    parentScreen = screen
                }
            }
        }

        // A setting found on no screen leaves the view model untouched, and nothing is navigated.
        if (parentScreen != null) {
            viewModel.currentSettingsScreen = parentScreen
            viewModel.selectedSetting = setting
            // Settings from the default screen open on the main screen; settings from any other
            // screen open as a sub screen.
            if (parentScreen == viewModel.defaultSettingsScreen) {
                viewModel.navigateTo(AdminSettingsViewModel.ScreenNames.mainScreen)
            } else {
                viewModel.navigateTo(AdminSettingsViewModel.ScreenNames.subScreen)
            }
        }
    }
}
