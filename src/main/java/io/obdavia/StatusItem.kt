package io.obdavia

import androidx.annotation.DrawableRes

/**
 * One status row: its icon, its title and an optional summary (an error message when there is one).
 */
data class StatusItem(@DrawableRes val iconRes: Int, val title: String, val summary: String?)
