package io.obdavia

import androidx.compose.ui.graphics.Color

/**
 * A settings row whose texts are still unresolved text values; SettingsItemComponent resolves them
 * against the current context and draws the row as a SettingItem.
 */
data class SettingItemModel(
    val title: TextValue,
    val subtitle: TextValue? = null,
    val icon: Int = 0,
    val iconTint: Int = 0,
    val action: Any? = null,
    val onClick: (() -> Unit)? = null,
    val image: Int = 0,
    val imageTint: Int = 0,
    val isLoading: Boolean = false,
    val subtitleColor: Color? = null
)
