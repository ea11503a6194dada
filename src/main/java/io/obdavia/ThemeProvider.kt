/*
 * Function object that returns AppThemes.defaultTheme whenever the theme is requested.
 */
package io.obdavia

object ThemeProvider : () -> AppTheme {
    override fun invoke() = AppThemes.defaultTheme
}
