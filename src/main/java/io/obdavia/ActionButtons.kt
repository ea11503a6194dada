package io.obdavia

/**
 * The two main actions offered for a device, the first before the second.
 */
data class ActionButtons(val primary: ActionButtonModel, val secondary: ActionButtonModel)
