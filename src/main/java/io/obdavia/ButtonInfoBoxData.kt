package io.obdavia

import androidx.annotation.DrawableRes

/** The accent of a button info box: its border, divider and button label colour. */
enum class ButtonInfoBoxType { WARNING, ERROR }

/** The button of a button info box; the tag names it for UI tests. */
data class ButtonInfoBoxButton(
    val tag: TextValue,
    val text: TextValue,
    val onClick: () -> Unit,
)

/** What a button info box shows: an icon, a title, a description and one button below them. */
data class ButtonInfoBoxData(
    @DrawableRes val icon: Int,
    val title: TextValue,
    val description: TextValue,
    val button: ButtonInfoBoxButton,
    val type: ButtonInfoBoxType = ButtonInfoBoxType.WARNING,
)
