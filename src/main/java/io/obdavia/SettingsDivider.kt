package io.obdavia

import androidx.annotation.DimenRes

/**
 * A section break in a settings list: the space around it (a dimen resource, 0 for the list's
 * own), whether it is indented like a nested row, and whether a line is drawn above and below it.
 */
data class SettingsDivider(
    @DimenRes val spacing: Int = 0,
    val deepPadding: Boolean = true,
    val topSeparator: Boolean = true,
    val showBottomDivider: Boolean = true,
)
