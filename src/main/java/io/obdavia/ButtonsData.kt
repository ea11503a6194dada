/*
 * Bundles optional link, secondary and primary button states with a layout orientation, which is
 * vertical by default.
 */
package io.obdavia

data class ButtonsData(
    val link: ButtonState? = null,
    val secondary: ButtonState? = null,
    val primary: ButtonState? = null,
    val orientation: ButtonsOrientation = ButtonsOrientation.VERTICAL,
)
