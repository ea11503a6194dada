package io.obdavia

import androidx.compose.foundation.clickable
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * One row of a settings card: the item's title, its subtitle when it has one, and its click action.
 */
@Composable
fun SettingItemRow(item: SettingItem) {
    val onClick = item.onClick
    ListItem(
        modifier = if (onClick != null) Modifier.clickable { onClick() } else Modifier,
        headlineContent = { Text(item.title) },
        supportingContent = item.subtitle?.let { subtitle -> { Text(subtitle) } },
    )
}

/** The colours of a card that holds a list of settings rows. */
@Composable
fun listCardColors(): CardColors = CardDefaults.cardColors()
