package io.obdavia

import androidx.annotation.ColorRes
import androidx.annotation.IdRes

/**
 * A button that a screen's data carries: its text, whether it can be tapped, its progress status,
 * the action text shown with it and what a tap does. The device sheet's notice buttons also give
 * their weight and colours (colour resources); testTagId names the id whose resource name tags it in tests. The tap comes last, so callers may pass it as a
 * trailing lambda.
 */
data class ButtonData(
    val text: TextValue,
    val isEnabled: Boolean = true,
    val status: ProgressStatus? = null,
    val action: TextResource? = null,
    val isBold: Boolean = false,
    @ColorRes val backgroundTint: Int = R.color.action_button_background,
    @ColorRes val textColor: Int = R.color.button_text,
    @ColorRes val rippleColor: Int = R.color.button_ripple,
    @IdRes val testTagId: Int = 0,
    val onClick: () -> Unit = {},
)
