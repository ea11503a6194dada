package io.obdavia

import androidx.annotation.DrawableRes

/**
 * One app in the app picker sheet: its name, its icon and what a tap on it does.
 */
data class AppItem(
    val name: String,
    @DrawableRes val icon: Int,
    val action: () -> Unit,
)
