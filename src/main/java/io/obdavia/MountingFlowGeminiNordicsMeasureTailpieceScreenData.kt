package io.obdavia

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * Screen state for measuring the tailpiece in the Nordics flow. Like the US variant, the image is
 * sized as fractions of the screen; in place of the link it shows a prompt, and its left button is
 * a text button styled by [buttonLeftType] while the right one has an image and a colour.
 */
data class MountingFlowGeminiNordicsMeasureTailpieceScreenData(val title: TextResource, val subtitle: TextResource?,
                                                              @DrawableRes val imageResource: Int, val imageContentDescription: TextValue,
                                                              val imageScreenWidthFraction: Float, val imageScreenHeightFraction: Float,
                                                              val promptText: TextValue,
                                                              val buttonLeftText: TextResource, val buttonLeftType: ButtonStyle,
                                                              val buttonLeftContentDescription: TextResource, val onButtonLeftClick: () -> Unit,
                                                              @DrawableRes val buttonRightImage: Int, @ColorRes val buttonRightColor: Int,
                                                              val buttonRightText: TextResource, val buttonRightContentDescription: TextResource,
                                                              val onButtonRightClick: () -> Unit): ScreenData
