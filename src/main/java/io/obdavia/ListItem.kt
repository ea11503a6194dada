/*
 * Models settings list rows as a closed set: a header with a divider flag, a clickable item
 * holding its action, and a spacer.
 */
package io.obdavia

sealed class ListItem {
    data class SectionHeader(
        var title: Int,
        var showDivider: Boolean,
    ) : ListItem()

    data class SettingsItem(
        val id: Int,
        val icon: Int,
        val title: Int,
        val onClickAction: () -> Unit,
    ) : ListItem()

    data object Spacer : ListItem() {
        override fun toString(): String {
            return "Spacer"
        }
    }
}
