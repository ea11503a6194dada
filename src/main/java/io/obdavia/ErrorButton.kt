/*
 * Describes one button: its label, weight, color resource IDs and click action.
 */
package io.obdavia

import androidx.annotation.ColorRes

/**
 * Lambdas compare by identity, so two instances are equal only when they share one action
 * instance.
 */
data class ErrorButton(
    val text: TextResource,
    val isTextBold: Boolean = false,
    @param:ColorRes val textColor: Int = R.color.text_color_enabled,
    @param:ColorRes val backgroundTint: Int = R.color.colorPrimary,
    @param:ColorRes val rippleColor: Int = R.color.colorPrimary20,
    val action: () -> Unit,
)
