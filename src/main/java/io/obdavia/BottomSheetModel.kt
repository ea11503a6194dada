package io.obdavia

import androidx.annotation.DrawableRes

/**
 * A bottom sheet with an icon, a title, a description and one confirm button. [isEnabled] says
 * whether the sheet is shown; a dismissed sheet keeps its content so it can be shown again.
 */
data class BottomSheetModel(
    @DrawableRes val icon: Int,
    val title: TextResource,
    val description: TextResource,
    val confirmText: TextResource,
    val confirmAction: () -> Unit,
    val isEnabled: Boolean = true,
)
