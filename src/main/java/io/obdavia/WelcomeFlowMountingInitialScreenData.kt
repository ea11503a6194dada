package io.obdavia

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * The first screen of the mounting flow: a picture sized as fractions of the screen (its title is
 * also its description for screen readers), a description with an optional link below it, and a
 * primary and a secondary button side by side.
 */
data class WelcomeFlowMountingInitialScreenData(
    val title: TextValue,
    @DrawableRes val imageRes: Int,
    val imageWidthFraction: Float = 1f,
    val imageHeightFraction: Float = .4f,
    val description: TextValue,
    @StringRes val linkText: Int? = null,
    val onLinkClick: () -> Unit = {},
    val primaryButtonTitle: TextResource,
    val onPrimaryClick: () -> Unit,
    val secondaryButtonTitle: TextResource,
    val onSecondaryClick: () -> Unit,
) : ScreenData
