package io.obdavia

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * Screen state for measuring the tailpiece. The image is sized as a fraction of the screen width
 * and height, and the fractions are presumably in the range 0 to 1. The subtitle is optional, and
 * each of the two buttons has its own icon, colour, ripple colour, description and click callback.
 */
data class MountingFlowGeminiUsMeasureTailpieceScreenData(val title: TextResource, val subtitle: TextResource?,
                                                     @DrawableRes val imageResource: Int, val imageContentDescription: TextValue,
                                                    val imageScreenWidthFraction: Float, val imageScreenHeightFraction: Float,
                                                     val linkText: TextResource, val linkContentDescription: TextResource, val onLinkClick: () -> Unit,
                                                     @DrawableRes val buttonLeftIcon: Int, @ColorRes val buttonLeftColor: Int,
                                                     @ColorRes val buttonLeftRippleColor: Int, val buttonLeftContentDescription: TextResource, val onButtonLeftClick: () -> Unit,
                                                     @DrawableRes val buttonRightIcon: Int, @ColorRes val buttonRightColor: Int,
                                                     @ColorRes val buttonRightRippleColor: Int, val buttonRightContentDescription: TextResource, val onButtonRightClick: () -> Unit): ScreenData
