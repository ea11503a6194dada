package io.obdavia

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * A menu entry: an optional icon, its label and the colour it is drawn in.
 */
data class MenuItemData(@DrawableRes val icon: Int?, @StringRes val label: Int, @ColorRes val color: Int)
