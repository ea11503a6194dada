/*
 * Supplies checkbox colors: a default set is resolved from CheckboxTokens and cached on the
 * CheckboxScope, and colors passes the caller's values onto that set through update.
 */
package io.obdavia

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The disabled defaults are onSurface or outline at 0.38 alpha. The enabled defaults use
 * onPrimary, primary and surface unchanged.
 */
object CheckboxDefaults {
    /**
     * Each argument fills fixed positions in update's twelve-value order, which mirrors
     * defaultCheckboxColors. checkedColor goes to positions three and eight, disabledCheckedColor
     * to five and ten, and disabledIndeterminateColor to seven and twelve. Positions two, four and
     * six are passed Transparent.
     */
    @Composable
    fun colors(
        checkedColor: Color = Color.Unspecified,
        uncheckedColor: Color = Color.Unspecified,
        checkmarkColor: Color = Color.Unspecified,
        disabledCheckedColor: Color = Color.Unspecified,
        disabledUncheckedColor: Color = Color.Unspecified,
        disabledIndeterminateColor: Color = Color.Unspecified,
    ): CheckboxColors = ColorsScopeProvider.provide().defaultCheckboxColors().update(
        checkmarkColor,
        Color.Transparent,
        checkedColor,
        Color.Transparent,
        disabledCheckedColor,
        Color.Transparent,
        disabledIndeterminateColor,
        checkedColor,
        uncheckedColor,
        disabledCheckedColor,
        disabledUncheckedColor,
        disabledIndeterminateColor,
    )

    // Builds the default colors once and caches them on the receiver
    fun CheckboxScope.defaultCheckboxColors(): CheckboxColors =
        cachedColors ?: CheckboxColors(
            resolve(CheckboxTokens.onPrimary),
            Color.Transparent,
            resolve(CheckboxTokens.primary),
            Color.Transparent,
            resolve(CheckboxTokens.onSurface).withAlpha(0.38f),
            Color.Transparent,
            resolve(CheckboxTokens.onSurface).withAlpha(0.38f),
            resolve(CheckboxTokens.primary),
            resolve(CheckboxTokens.surface),
            resolve(CheckboxTokens.onSurface).withAlpha(0.38f),
            resolve(CheckboxTokens.outline).withAlpha(0.38f),
            resolve(CheckboxTokens.onSurface).withAlpha(0.38f),
        ).also { cachedColors = it }
}
