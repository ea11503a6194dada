package io.obdavia

import kotlinx.coroutines.flow.StateFlow

/**
 * A settings screen with a title, a description, a list of options (each its own flow, so one
 * option can change without rebuilding the screen) and one button at the bottom.
 */
data class ScreenData2(
    val title: TextResource,
    val description: TextResource,
    val options: List<StateFlow<SettingItemModel>>,
    val buttonText: TextResource,
    val onButtonClick: () -> Unit,
) : ScreenData
