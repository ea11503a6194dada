package io.obdavia

import androidx.annotation.DrawableRes

/**
 * An upselling bottom sheet: an icon, a title, a subtitle and a description, a primary action and
 * a labelled secondary action. [visible] says whether the sheet is shown; only a dismissible sheet
 * can be closed by the user.
 */
data class UpsellingBottomSheet(
    @DrawableRes val iconRes: Int,
    val titleTextStyle: TextStyleSpec,
    val subtitleTextStyle: TextStyleSpec,
    val descriptionTextStyle: TextStyleSpec,
    val primaryAction: () -> Unit,
    val secondaryActionTextStyle: TextStyleSpec,
    val secondaryAction: () -> Unit,
    val visible: Boolean = true,
    val isDismissible: Boolean = true,
)
