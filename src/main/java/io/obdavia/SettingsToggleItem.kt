package io.obdavia

import androidx.annotation.StringRes

/**
 * A settings row with a switch: its title and subtitle (each left out when null), the action of a
 * tap on the subtitle, and the switch's state, change callback and whether it can be toggled.
 */
data class SettingsToggleItem(
    @StringRes val title: Int?,
    @StringRes val subtitle: Int?,
    val onClick: (() -> Unit)?,
    val checked: Boolean,
    val onCheckedChange: ((Boolean) -> Unit)?,
    val enabled: Boolean = true,
)
