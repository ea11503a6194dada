package io.obdavia

import androidx.annotation.DrawableRes

/**
 * A banner given by resources (icon, title, message, button label and its action) in the colours
 * of its variant; an InfoBoxView shows it.
 */
data class InfoBanner(
    @DrawableRes val icon: Int,
    val title: TextResource?,
    val message: TextResource?,
    val type: InfoBoxVariant,
    val buttonLabel: TextResource? = null,
    val onClick: () -> Unit = {},
) {
    fun toInfoBox(): InfoBoxModel =
        InfoBoxResourceModel(icon = icon, title = title, description = message, buttonText = buttonLabel, buttonFunction = onClick, variant = type)
}
