/*
 * Groups a bottom button with an optional destination and two display flags.
 */
package io.obdavia

data class DemoScreenBottomData(
    val buttonData: ButtonData,
    val destination: Destination?,
    val yellow: Boolean,
    val showSkip: Boolean
)
