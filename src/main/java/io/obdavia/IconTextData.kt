package io.obdavia

import androidx.annotation.DrawableRes

/** One row of IconTextCheckView: its text, an optional description and icon, and its check status. */
data class IconTextData(
    val text: String,
    val description: String? = null,
    @DrawableRes val iconRes: Int? = null,
    val status: CheckStatus,
)
