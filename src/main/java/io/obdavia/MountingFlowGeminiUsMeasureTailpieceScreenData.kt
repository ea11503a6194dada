/*
 * Carries the content of one screen: a title, an optional subtitle, an image with its
 * accessibility text and width and height fractions, a link, and a left and a right icon button.
 * Each of the link and the two buttons has its own click callback. The type implements ScreenData,
 * so it can be passed wherever that type is expected. The companion lets callers build it using
 * the mounting flow's terms (sub-action, submit, skip) instead of the field names.
 */
package io.obdavia

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * Image, icon and colour fields are Android resource ids, as their annotations require. The three
 * lambdas are only stored here, so whatever renders the screen must call them when the link or a
 * button is clicked.
 */
data class MountingFlowGeminiUsMeasureTailpieceScreenData(val title: TextResource, val subtitle: TextResource?,
                                                     @DrawableRes val imageResource: Int, val imageContentDescription: TextValue,
                                                    val imageScreenWidthFraction: Float, val imageScreenHeightFraction: Float,
                                                     val linkText: TextResource, val linkContentDescription: TextResource, val onLinkClick: () -> Unit,
                                                     @DrawableRes val buttonLeftIcon: Int, @ColorRes val buttonLeftColor: Int,
                                                     @ColorRes val buttonLeftRippleColor: Int, val buttonLeftContentDescription: TextResource, val onButtonLeftClick: () -> Unit,
                                                     @DrawableRes val buttonRightIcon: Int, @ColorRes val buttonRightColor: Int,
                                                     @ColorRes val buttonRightRippleColor: Int, val buttonRightContentDescription: TextResource, val onButtonRightClick: () -> Unit): ScreenData {
    /**
     * Calling the companion with named arguments forwards every value unchanged to the same
     * position in the constructor. For example, step1SubActionSubtitle becomes
     * linkContentDescription and skipBackgroundColor becomes buttonRightRippleColor.
     */
    companion object {
        /**
         * The US mounting flow names the parts so: the sub-action is the link, submit the left
         * button and skip the right one, each with its icon, foreground (its colour), background
         * (its ripple colour) and title (its description).
         */
        operator fun invoke(
            title: TextResource, subtitle: TextResource?, @DrawableRes image: Int, imageAccessibilityText: TextValue,
            widthFraction: Float, heightFraction: Float,
            step1SubActionTitle: TextResource, step1SubActionSubtitle: TextResource, onSubAction: () -> Unit,
            @DrawableRes submitIcon: Int, @ColorRes submitForegroundColor: Int, @ColorRes submitBackgroundColor: Int,
            submitButtonTitle: TextResource, onSubmitAction: () -> Unit,
            @DrawableRes skipIcon: Int, @ColorRes skipForegroundColor: Int, @ColorRes skipBackgroundColor: Int,
            skipButtonTitle: TextResource, onSkipAction: () -> Unit,
        ) = MountingFlowGeminiUsMeasureTailpieceScreenData(
            title, subtitle, image, imageAccessibilityText, widthFraction, heightFraction,
            step1SubActionTitle, step1SubActionSubtitle, onSubAction,
            submitIcon, submitForegroundColor, submitBackgroundColor, submitButtonTitle, onSubmitAction,
            skipIcon, skipForegroundColor, skipBackgroundColor, skipButtonTitle, onSkipAction,
        )
    }
}
