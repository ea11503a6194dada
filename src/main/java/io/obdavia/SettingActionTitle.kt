/*
 * Styling options for a setting title: colour resource, padding, casing, separator.
 */
package io.obdavia

data class SettingActionTitle(
    val color: Int = R.color.uppercase_light_gray,
    val deepPadding: Boolean = false,
    val isUppercase: Boolean = true,
    val topSeparator: Boolean = true
)
