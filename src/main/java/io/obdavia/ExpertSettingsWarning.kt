package io.obdavia

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The warning at the top of the auto unlock expert settings: icon, message, an optional link
 * label and the variant whose colours it is shown in; an InfoBoxView shows it.
 */
data class ExpertSettingsWarning(
    @DrawableRes val iconResId: Int,
    val message: String,
    @StringRes val linkResId: Int?,
    val type: InfoBoxVariant,
) {
    fun toInfoBox(): InfoBoxModel =
        InfoBoxResourceModel(
            icon = iconResId,
            title = PlainText(message),
            buttonText = linkResId?.let { TextResource(it) },
            variant = type
        )
}
