package io.obdavia

import androidx.annotation.IdRes
import androidx.annotation.StringRes

/**
 * One action button of the device bottom sheet: its label, its view id and what a tap does; an
 * action that asks first also shows an info icon (with its own id and description) and runs
 * onInfoClick when that icon is tapped.
 */
data class ActionButtonModel(
    @StringRes val text: Int,
    val onActionClick: () -> Unit,
    val showInfo: Boolean,
    val onInfoClick: () -> Unit = {},
    @IdRes val id: Int,
    @IdRes val infoId: Int? = null,
    @StringRes val infoDescriptionId: Int? = null,
)
