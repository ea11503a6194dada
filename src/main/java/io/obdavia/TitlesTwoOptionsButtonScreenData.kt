package io.obdavia

import androidx.annotation.DrawableRes

/**
 * A screen of a title (with an optional text read out in its place), an optional subtitle, two
 * picture cards to choose between (each with its text and an optional footer) and a button;
 * onButtonClick gets whether the first and whether the second card is selected.
 */
data class TitlesTwoOptionsButtonScreenData(
    val upperTitleText: TextResource,
    val lowerTitleText: TextValue? = null,
    val titleContentDescription: TextValue? = null,
    val primaryOptionText: TextValue,
    @DrawableRes val primaryOptionIcon: Int,
    val primaryOptionFooter: TextValue? = null,
    val secondaryOptionText: TextValue,
    @DrawableRes val secondaryOptionIcon: Int,
    val secondaryOptionFooter: TextValue? = null,
    val buttonText: TextResource,
    val onButtonClick: (selectedPrimary: Boolean, selectedSecondary: Boolean) -> Unit,
) : ScreenData
