package io.obdavia

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

/** One row of the sidebar menu: a group's header or one of its entries. */
sealed class MenuEntry {

    /** A group's title, with a divider above it when showDivider is set. */
    data class Header(
        @StringRes val nameRes: Int,
        val showDivider: Boolean,
    ) : MenuEntry()

    /** An entry: its view id, icon and name, and what a tap starts. */
    data class Item(
        @IdRes val idRes: Int,
        @DrawableRes val icon: Int,
        @StringRes val nameRes: Int,
        val action: MenuAction,
    ) : MenuEntry()
}
