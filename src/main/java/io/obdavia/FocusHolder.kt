package io.obdavia

/**
 * Exposes the focus placeholder through the KeyHandler interface.
 */
class FocusHolder(
    val focus: PlaceholderImplementation
) : KeyHandler
