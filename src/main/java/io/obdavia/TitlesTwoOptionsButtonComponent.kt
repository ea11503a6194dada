package io.obdavia

import androidx.annotation.DrawableRes

/**
 * A choice between two pictured options under a title, each with its description and an extra
 * description below it, and one button; onClickAction gets whether the first and whether the
 * second option is selected.
 */
fun TitlesTwoOptionsButtonComponent(
    title: TextResource,
    @DrawableRes firstIconRawResId: Int,
    firstDescription: TextValue,
    firstExtraDescription: TextValue? = null,
    @DrawableRes secondIconRawResId: Int,
    secondDescription: TextValue,
    secondExtraDescription: TextValue? = null,
    centralButtonText: TextResource,
    onClickAction: (Boolean, Boolean) -> Unit,
): TitlesTwoOptionsButtonScreenData = TitlesTwoOptionsButtonScreenData(
    upperTitleText = title,
    primaryOptionText = firstDescription,
    primaryOptionIcon = firstIconRawResId,
    primaryOptionFooter = firstExtraDescription,
    secondaryOptionText = secondDescription,
    secondaryOptionIcon = secondIconRawResId,
    secondaryOptionFooter = secondExtraDescription,
    buttonText = centralButtonText,
    onButtonClick = onClickAction,
)
