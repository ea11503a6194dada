package io.obdavia

/** The buttons under a step; the Nordics mounting steps give only the primary one. */
fun ButtonBar(primaryButton: ButtonState? = null): ButtonsData = ButtonsData(primary = primaryButton)

/** The name the US mounting steps use for [ButtonBar]. */
fun ButtonBarState(primaryButton: ButtonState? = null): ButtonsData = ButtonBar(primaryButton)
