/*
 * Each constant lists its colours in constructor order: default container, disabled container,
 * default content, disabled content, ripple.
 */
package io.obdavia

import androidx.annotation.ColorRes

/** The colour sets of the setup screens' buttons, enabled and disabled, and their ripple. */
enum class ButtonStyle(
    @ColorRes val defaultContainerColor: Int,
    @ColorRes val disabledContainerColor: Int,
    @ColorRes val defaultContentColor: Int,
    @ColorRes val disabledContentColor: Int,
    @ColorRes val rippleColor: Int,
) {
    /**
     * When disabled, the black label turns white on the disabled colour.
     */
    SETUP_BUTTON_YELLOW_BACKGROUND(R.color.nuki_yellow, R.color.disabled, R.color.black, R.color.white, R.color.white),
    /**
     * Both container colours are transparent, so only the text colour shows whether the button is
     * enabled.
     */
    SETUP_BUTTON_YELLOW_TEXT(R.color.transparent, R.color.transparent, R.color.nuki_yellow, R.color.disabled, R.color.nuki_yellow),
    /**
     * ButtonState uses this style by default.
     */
    SETUP_BUTTON_WHITE_TEXT(R.color.transparent, R.color.transparent, R.color.white, R.color.disabled, R.color.white),
    /**
     * The red text sits on white and turns white once the container takes the disabled colour.
     */
    SETUP_BUTTON_RED_BACKGROUND_RED_TEXT(R.color.white, R.color.disabled, R.color.nuki_red, R.color.white, R.color.nuki_red),
    /**
     * This works like the red style with green text and ripple.
     */
    SETUP_BUTTON_GREEN_BACKGROUND_GREEN_TEXT(R.color.white, R.color.disabled, R.color.nuki_green, R.color.white, R.color.nuki_green),
}
