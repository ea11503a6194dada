package io.obdavia

import androidx.annotation.DrawableRes

/** One entry of a feature list: its icon, its title and a description under the title. */
data class ListItemData(
    @DrawableRes val iconId: Int,
    val title: TextResource,
    val description: TextResource,
)
