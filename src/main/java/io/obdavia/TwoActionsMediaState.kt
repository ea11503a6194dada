package io.obdavia

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * The measuring screen of the Nordics mounting flow: title, subtitle, a picture with its
 * description and size fractions, a prompt, a text button (its text, style and description) and
 * a picture button (its picture, colours and text), each with its action.
 * The picture button of this screen has no ripple colour of its own, so rightButtonSecondaryColor
 * is not shown.
 */
fun TwoActionsMediaState(
    title: TextResource,
    subtitle: TextResource?,
    @DrawableRes imageResource: Int,
    imageContentDescription: TextValue,
    imageScreenWidthFraction: Float,
    imageScreenHeightFraction: Float,
    promptText: TextValue,
    leftButtonText: TextResource,
    leftButtonStyle: ButtonStyle,
    leftButtonContentDescription: TextResource,
    onLeftAction: () -> Unit,
    @DrawableRes rightButtonImage: Int,
    @ColorRes rightButtonColor: Int,
    @ColorRes rightButtonSecondaryColor: Int,
    rightButtonText: TextResource,
    onRightAction: () -> Unit,
): MountingFlowGeminiNordicsMeasureTailpieceScreenData = MountingFlowGeminiNordicsMeasureTailpieceScreenData(
    title, subtitle, imageResource, imageContentDescription, imageScreenWidthFraction, imageScreenHeightFraction,
    promptText, leftButtonText, leftButtonStyle, leftButtonContentDescription, onLeftAction,
    rightButtonImage, rightButtonColor, rightButtonText, rightButtonText, onRightAction,
)
